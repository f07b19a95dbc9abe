/*
 * Holds a user's car as read from JSON by Gson, with each @SerializedName key giving the wire
 * name. It adds a null-safe check of VIN moderation, a field-by-field copy and a display name
 * built from the model and its brand. UserVehicleList wraps a list of these so it can be passed as
 * one object.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserVehicle implements Serializable {

	/**
	 * A single shared instance with every field at its default: nulls, zero mileage and false
	 * flags. Its fields are public, so a write to it is seen by every holder.
	 */
	public static final UserVehicle EMPTY = new UserVehicle();

	private static final long serialVersionUID = -2398732192838034907L;

	/**
	 * The JSON key DateSold fills the field named startupDate.
	 */
	@SerializedName("DateSold")
	public Date startupDate;
	@SerializedName("Id")
	public String id;
	@SerializedName("Mileage")
	public int mileage;
	@SerializedName("Year")
	public Integer year;
	@SerializedName("LicenseNumber")
	public String regNumber;
	@SerializedName("RegCertNumber")
	public String ctcNumber;
	@SerializedName("Model")
	public CarModel model;
	@SerializedName("VehicleId")
	public String vehicleId;
	@SerializedName("EngineTypeId")
	public String engineTypeId;
	@SerializedName("TransmissionTypeId")
	public String transmissionTypeId;
	@SerializedName("EngineTypeName")
	public String engineTypeName;
	@SerializedName("TransmissionTypeName")
	public String transmissionTypeName;
	@SerializedName("LastDealerVisitDate")
	public Date lastDealerVisitDate;
	@SerializedName("VinModerationStatus")
	public Boolean vinModerationStatus;

	@SerializedName("NeedUpdateMileage")
	public boolean needUpdateMileage;
	@SerializedName("LastOdometerUpdateDate")
	public Date lastMileageUpdate;

	@SerializedName("Vin")
	public String vin;
	@SerializedName("Thumbnail")
	public Image thumbnail;

	/**
	 * A null status counts as not moderated, and testing null first keeps unboxing from throwing.
	 */
	public boolean isVinModerated() {
		return vinModerationStatus != null && vinModerationStatus;
	}

	/**
	 * Assigns all eighteen instance fields. The Date, model and thumbnail references are shared
	 * with the source, not cloned. A newly added field must also be copied here.
	 */
	public UserVehicle getDeepCopy() {
		UserVehicle result = new UserVehicle();
		result.id = id;
		result.mileage = mileage;
		result.year = year;
		result.regNumber = regNumber;
		result.ctcNumber = ctcNumber;
		result.startupDate = startupDate;
		result.lastDealerVisitDate = lastDealerVisitDate;
		result.vin = vin;
		result.thumbnail = thumbnail;
		result.model = model;
		result.vehicleId = vehicleId;
		result.engineTypeId = engineTypeId;
		result.transmissionTypeId = transmissionTypeId;
		result.engineTypeName = engineTypeName;
		result.transmissionTypeName = transmissionTypeName;
		result.vinModerationStatus = vinModerationStatus;
		result.needUpdateMileage = needUpdateMileage;
		result.lastMileageUpdate = lastMileageUpdate;
		return result;
	}

	/**
	 * Gives an empty string when model is null, otherwise the brand name, a space and the model
	 * name: brand Foo with model Bar gives "Foo Bar". Without a brand, only the model name is
	 * returned.
	 */
	public String getVehicleName() {
		if (model == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		if (model.brand != null) {
			builder.append(model.brand.name);
			builder.append(" ");
		}
		return builder.append(model.name).toString();
	}

	public static class UserVehicleList {
		public List<UserVehicle> list;

		public UserVehicleList(List<UserVehicle> list) {
			this.list = list;
		}
	}

}
