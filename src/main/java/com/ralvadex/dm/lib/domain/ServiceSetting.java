/*
 * Holds a per-request setting, countPhoto, mapped from JSON.
 */
package com.ralvadex.dm.lib.domain;

import com.ralvadex.dm.lib.sys.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceSetting implements Serializable {
	
	@SerializedName("countPhoto")
	public int countPhoto;
	
	/**
	 * The default comes from AppConfig.retryCount; Gson replaces it when the JSON has a countPhoto
	 * key.
	 */
	public ServiceSetting(){
		this.countPhoto = AppConfig.retryCount;
	}
	
}
