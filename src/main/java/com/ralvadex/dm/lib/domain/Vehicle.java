/*
 * Carries a vehicle's id, name and VIN, each read by Gson from the JSON key shown.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehicle implements Serializable {

	@SerializedName("Id")
	public String id;

	@SerializedName("Name")
	public String name;

	@SerializedName("VIN")
	public String vin;
}
