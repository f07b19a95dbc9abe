/*
 * Adds planned-service fields to BaseServiceRequest: master, service, vehicle, description and
 * contact, each mapped from its JSON key.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

public class PlanServiceRequest extends BaseServiceRequest{
	
	@SerializedName("MasterId")
	public String masterId;
	
	@SerializedName("ServiceId")
	public String serviceId;
	
	@SerializedName("Description")
	public String description;
	
	@SerializedName("VehicleId")
	public String vehicleId;
	
	@SerializedName("Contact")
	public String contact;
}
