/*
 * Holds one service work order as read from JSON by Gson, with labour lines and parts lines kept
 * in separate lists. The three totals and the labour hours are read as sent by the server, and
 * nothing here sums the rows. Boxed Integer and Float fields stay null when their key is absent,
 * so readers must check for null before unboxing.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class WorkOrder implements Serializable {	
	@SerializedName("Id")
	public String id;	
	@SerializedName("VIN")
	public String vin;
	/**
	 * The JSON key Odometer fills the field named mileage.
	 */
	@SerializedName("Odometer")
	public Integer mileage;
	@SerializedName("WorkType")
	public String workType;
	@SerializedName("WorksStartingDate")
	public Date worksStartDate;
	@SerializedName("LaborRows")
	public List<LaborRow> laborRows;
	@SerializedName("LaborSumTotal")
	public Float totalLaborCost;
	@SerializedName("TotalLaborHours")
	public Float totalLaborHours;
	@SerializedName("PartsRows")
	public List<AutoPartsRow> autoPartsRows;
	@SerializedName("PartsSumTotal")
	public Float totalAutoPartsCost;
	@SerializedName("DealerName")
	public String dealerName;

	/**
	 * One labour line, with its cost, hours, discount as a percent and as a sum, and the line
	 * total, all taken from JSON as given.
	 */
	public static class LaborRow implements Serializable {
		@SerializedName("Id")
		public String id;
		@SerializedName("LaborName")
		public String laborName;
		@SerializedName("Unit")
		public String unit;
		@SerializedName("Cost")
		public Float cost;
		@SerializedName("LaborHours")
		public Float laborHours;
		@SerializedName("DiscountPercent")
		public Float discountPercent;
		@SerializedName("DiscountSum")
		public Float discountCost;
		@SerializedName("TotalSum")
		public Float totalCost;
	}

	/**
	 * One parts line, laid out like a labour line but with an amount in place of hours.
	 */
	public static class AutoPartsRow implements Serializable {
		@SerializedName("Id")
		public String id;
		@SerializedName("PartsName")
		public String autoPartsName;
		@SerializedName("Cost")
		public Float cost;
		@SerializedName("Amount")
		public Float amount;
		@SerializedName("Unit")
		public String unit;
		@SerializedName("DiscountPercent")
		public Float discountPercent;
		@SerializedName("DiscountSum")
		public Float discountCost;
		@SerializedName("TotalSum")
		public Float totalCost;
	}	
}
