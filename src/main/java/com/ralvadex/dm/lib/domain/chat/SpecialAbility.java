/*
 * Carries one payload for the many kinds of special chat content as read by Gson, with the int
 * type telling the kinds apart. Each field is filled only when its key is present. Otherwise
 * object and boxed fields stay null, int fields stay 0 and booleans stay false, so readers must
 * check before use.
 */
package com.ralvadex.dm.lib.domain.chat;

import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class SpecialAbility {

	@SerializedName("Type")
	public int type;

	@SerializedName("Brand")
	public Brand brand;

	@SerializedName("Department")
	public OrderedDepartment department;

	@SerializedName("Time")
	public Date time;

	@SerializedName("EndTime")
	public Date endTime;

	/**
	 * Primitive, so an absent key reads as 0.
	 */
	@SerializedName("UtcDiff")
	public int utcDiff;

	@SerializedName("Dealer")
	public Dealer dealer;

	@SerializedName("AutoPartsDescription")
	public String autoPartsDescription;

	@SerializedName("Model")
	public CarModel model;

	@SerializedName("Vin")
	public String vin;
	
	@SerializedName("Brands")
	public List<Brand> brands;

	/**
	 * StockCar, Maintenance and SpecialOffer are non-static inner classes. Code outside needs a
	 * SpecialAbility instance to build them, for example ability.new StockCar().
	 */
	public class StockCar {
		@SerializedName("CarId")
		public String id;
		@SerializedName("Name")
		public String name;
		@SerializedName("Thumbnail")
		public Image thumbnail;
	}

	public class Maintenance {
		@SerializedName("Id")
		public String id;
		@SerializedName("Name")
		public String name;
	}

	public class SpecialOffer {

		@SerializedName("Id")
		public String id;

		@SerializedName("Title")
		public String title;

		@SerializedName("Description")
		public String description;

		@SerializedName("ImageUrl")
		public String imageUrl;
	}

	@SerializedName("SpecialOffer")
	public SpecialOffer specialOffer;

	@SerializedName("TestDriveCar")
	public TestDriveCar testDriveCar;

	@SerializedName("Vehicle")
	public UserVehicle vehicle;

	/**
	 * The boxed price and credit fields are null, not 0, when the key is absent.
	 */
	@SerializedName("PriceFrom")
	public Integer priceFrom;

	@SerializedName("FirstInstallment")
	public Integer firstInstallment;

	@SerializedName("CreditPeriod")
	public Integer creditPeriod;

	@SerializedName("InsuranceType")
	public Integer insuranceType;

	@SerializedName("InsuranceName")
	public String insuranceName;

	@SerializedName("IsUsedCar")
	public boolean isUsedCar;

	/**
	 * The JSON key Image fills this URL string, whereas StockCar carries its picture as an Image
	 * thumbnail.
	 */
	@SerializedName("Image")
	public String stockImageUrl;

	@SerializedName("StockCar")
	public StockCar stockCar;

	@SerializedName("Maintenance")
	public Maintenance maintenance;
	
	@SerializedName("ProblemDescription")
	public String problemDescription;
	
}
