/*
 * Gson-mapped key/value pair: the JSON Key becomes transmissionTypeId and the Value becomes name.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransmissionType implements Serializable {
	
	@SerializedName("Key")
	public String transmissionTypeId;

	@SerializedName("Value")
	public String name;

}
