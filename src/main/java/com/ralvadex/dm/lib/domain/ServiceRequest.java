/*
 * Extends BaseServiceRequest with repair fields: master, repair type, contact, issue text, photos,
 * vehicle, and whether a replacement car or a taxi was ordered.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceRequest extends BaseServiceRequest {
	/**
	 * Status codes 0 to 3 match RequestState's Pending, Accepted, Done and Cancelled, which use
	 * the same codes.
	 */
	public static final int STATUS_WAIT_CONFIRMATION = 0;
	public static final int STATUS_CONFIRMED = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_CANCELED = 3;

	@SerializedName("MasterId")
	public String masterId;

	@SerializedName("RepairType")
	public int repairType;

	@SerializedName("Contact")
	public String contact;

	/**
	 * List of photo strings; it stays null when the JSON has no PhotoCollection key.
	 */
	@SerializedName("PhotoCollection")
	public List<String> photoCollection;

	@SerializedName("IssueDescription")
	public String issueDescription;

	@SerializedName("ReplacementCarOrdered")
	public boolean replacementCarOrdered;

	@SerializedName("TaxiOrdered")
	public boolean taxiOrdered;

	@SerializedName("VehicleId")
	public String vehicleId;

}
