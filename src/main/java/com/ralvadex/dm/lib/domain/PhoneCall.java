/*
 * Logs one phone call made to a dealer: the time, the number dialled, the dealer's name and
 * address, and an id.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PhoneCall {
	
	/**
	 * Explicit empty constructor, so the class can be built with no arguments.
	 */
	public PhoneCall() {}
	
	@SerializedName("Time")
	public Date time;
	
	@SerializedName("Phone")
	public String phone;
	
	@SerializedName("DealerName")
	public String dealerName;
	
	@SerializedName("DealerAddress")
	public String dealerAddress;
	
	@SerializedName("Id")
	public String id;
	
}
