/*
 * Describes one dealer department, with a shared NULL instance that stands for "no department";
 * equality is decided by id.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderedDepartment implements Serializable{

	/**
	 * Sentinel instance whose id is the empty string; isNULL tests identity with it, not equal
	 * content.
	 */
	public static final OrderedDepartment NULL = new OrderedDepartment();

	@SerializedName("Id")
	public String id = "";
	
	@SerializedName("DealerId")
	public String dealerId;
	
	@SerializedName("Name")
	public String name;

	@SerializedName("Order")
	public int order;

	public boolean isNULL() {
		return this == NULL;
	}
	
	/**
	 * Compares ids; instanceof also lets subclasses match, and a null id on the other object
	 * throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {

		if (o == null) {
			return false;
		} else if (o == this) {
			return true;
		} else if (o instanceof OrderedDepartment) {
			return (((OrderedDepartment) o).id.equals(id)) ? true : false;
		}
		return false;
	}
}
