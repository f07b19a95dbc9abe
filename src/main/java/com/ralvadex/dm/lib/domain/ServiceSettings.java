/*
 * Maps each request kind to its ServiceSetting through its JSON key. A kind whose key is missing
 * stays null.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceSettings implements Serializable{
	
	@SerializedName("Call")
	public ServiceSetting callSetting;
	
	@SerializedName("ServiceMaintenance")
	public ServiceSetting serviceMaintenanceSetting;
	
	@SerializedName("Insurance")
	public ServiceSetting insuranceSetting;
	
	@SerializedName("TestDrive")
	public ServiceSetting testDrive; 
	
	@SerializedName("Services")
	public ServiceSetting services;
	
	@SerializedName("Credit")
	public ServiceSetting credit;
	
	@SerializedName("Accessory")
	public ServiceSetting accessory;
	
	@SerializedName("AutoParts")
	public ServiceSetting autoParts;
	
	@SerializedName("Feedback")
	public ServiceSetting feedback;
	
	@SerializedName("CallStock")
	public ServiceSetting callStock;
	
}
