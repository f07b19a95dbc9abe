/*
 * Holds the details of one service job: costs, the mileage range and a month count.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class ServiceDetail {
	@SerializedName("Id")
	public String id;
	
	@SerializedName("Name")
	public String name;
	
	@SerializedName("Description")
	public String description;
	
	/**
	 * A value of -1 marks a figure the JSON did not supply; Gson keeps these initializer values
	 * when a key is absent.
	 */
	@SerializedName("LaborCost")
	public double laborCost = -1;
	
	@SerializedName("PartsCost")
	public double partsCost = -1;
	
	@SerializedName("OilPrice")
	public double oilPrice = -1;
	
	@SerializedName("TotalCost")
	public double totalCost = -1;
	
	@SerializedName("MileageStart")
	public int mileageStart = -1;
	
	@SerializedName("MileageEnd")
	public int mileageEnd = -1;
	
	@SerializedName("MonthCount")
	public int monthCount = -1;
	
}
