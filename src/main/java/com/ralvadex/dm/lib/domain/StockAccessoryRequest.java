/*
 * Gson-mapped record of a request for a stock accessory, placed through a dealer's department,
 * with its creation time and state.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class StockAccessoryRequest implements Serializable {

	@SerializedName("Id")
	public String id;

	@SerializedName("AccessoryId")
	public String accessoryId;
	
	@SerializedName("DepartmentName")
	public String departmentName;
	
	@SerializedName("DepartmentId")
	public String departmentId;	
	
	@SerializedName("DealerId")
	public String dealerId;	
	
	@SerializedName("DealerName")
	public String dealerName;

	@SerializedName("Created")
	public Date created;	
	
	
	/**
	 * UserHistoryItem.isRequestActive reads this and counts Accepted or Pending as active.
	 */
	@SerializedName("Status")
	public RequestState status;
}
