/*
 * Lists one service by id and name, together with the mileage range and month count it applies to.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceListInfo {
	@SerializedName("Id")
	public String id;

	@SerializedName("Name")
	public String name;

	@SerializedName("MileageStart")
	public int mileageStart;

	@SerializedName("MileageEnd")
	public int mileageEnd;

	@SerializedName("MonthCount")
	public int monthCount;
	
	/**
	 * Wraps a list of services; the constructor stores the given reference as is.
	 */
	public static class Services{
		public List<ServiceListInfo> list;
		
		public Services(final List<ServiceListInfo> l) {
			list = l;
		}
	}
}
