/*
 * Records one request made to a dealer department, pointing at either a car or an accessory
 * through its ids, with its creation time and state.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class OrderCallEntity implements Serializable{
	
	@SerializedName("Id")
	public String id;
	
	@SerializedName("DealerId")
	public String dealerId;
	
	@SerializedName("DealerName")
	public String dealerName;
	
	@SerializedName("DepartmentId")
	public String departmentId;
	
	@SerializedName("DepartmentName")
	public String departmentName;
	
	@SerializedName("CarId")
	public String carId;	
	
	@SerializedName("AccessoryId")
	public String accessoryId;
	
	/**
	 * The JSON key is Created, although the field is named date.
	 */
	@SerializedName("Created")
	public Date date;
	
	/**
	 * Uses the boxed Boolean, so a missing key leaves null rather than false.
	 */
	@SerializedName("FromCarCatalog")
	public Boolean fromCarCatalog;
	
	/**
	 * Gson maps the JSON value through the SerializedName codes on RequestState, "0" to "4".
	 */
	@SerializedName("Status")
	public RequestState status;
}
