/*
 * Gson-mapped user history entry holding a time and nine request fields (phone call, test drive,
 * service plan, service, call order, credit, insurance, accessory, auto parts). getItemType and
 * getItemId pick the first non-null field in a fixed order, getId joins the two into a cached key,
 * and isRequestActive reads the status of a set request.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserHistoryItem implements Reviewable{
	/**
	 * The divider and format build ids shaped like itemId&ITEM_TYPE.
	 */
	private static String USER_HISTORY_ITEM_DIVIDER = "&";
	private static String USER_HISTORY_ITEM_FORMAT = "%s"+USER_HISTORY_ITEM_DIVIDER+"%s";
	
	@SerializedName("Call")
	public PhoneCall call;
	@SerializedName("TestDriveRequest")
	public TestDriveRequest testDriveRequest;
	@SerializedName("PlanServiceRequest")
	public PlanServiceRequest planServiceRequest;
	@SerializedName("ServiceRequest")
	public ServiceRequest serviceRequest;
	@SerializedName("CallRequest")
	public OrderCallEntity callEntity;
	@SerializedName("Credit")
	public CarCreditEntity carCreditEntity;
	@SerializedName("Insurance")
	public InsuranceEntity insuranceEntity;
	@SerializedName("AccessoryRequest")
	public StockAccessoryRequest accessoryRequest;
	@SerializedName("AutoPartsRequest")
	public AutoPartsRequest autoPartsRequest;
	@SerializedName("Time")
	public Date time;

	/**
	 * Starts true, so a newly built entry counts as reviewed until setReviewed(false) is called.
	 */
	private boolean isReviewed = true;
	
	@Override
	public boolean isReviewed() {
		return isReviewed;
	}
	
	@Override
	public void setReviewed(boolean reviewed) {
		isReviewed = reviewed;
	}

	public static enum ItemType {
		PHONE_CALL, TEST_DRIVE_REQUEST, PLAN_SERVICE_REQUEST, SERVICE_REQUEST, 
		ORDER_CALL_ENTITY, CAR_CREDIT_ENTITY, INSURANCE_ENTITY, ACCESSORY_REQUEST, AUTO_PARTS_REQUEST
	}
	
	/**
	 * Cached by getId on its first call, so later changes to the request fields do not change it.
	 */
	private String id = null;
	
	@Override
	public String getId() {
		if (id == null)
			id = generateId(getItemId(), getItemType());
		return id;
	}
	
	/**
	 * Formats itemId, the divider and the enum name. For itemId 42 and TEST_DRIVE_REQUEST it gives
	 * 42&TEST_DRIVE_REQUEST, and null arguments become the text null.
	 */
	public static String generateId(String itemId, ItemType itemType) {
		return String.format(USER_HISTORY_ITEM_FORMAT, itemId, itemType);
	}

	/**
	 * Checks the fields from call to autoPartsRequest and returns the type of the first non-null
	 * one, or null when none is set.
	 */
	public ItemType getItemType() {
		ItemType ans = null;
		if (call != null)
			ans = ItemType.PHONE_CALL;
		else
		if (testDriveRequest != null)
			ans = ItemType.TEST_DRIVE_REQUEST;
		else
		if (planServiceRequest != null)
			ans = ItemType.PLAN_SERVICE_REQUEST;
		else
		if (serviceRequest != null)
			ans = ItemType.SERVICE_REQUEST;
        else if (callEntity != null)
            ans = ItemType.ORDER_CALL_ENTITY;
        else if (carCreditEntity != null)
            ans = ItemType.CAR_CREDIT_ENTITY;
        else if (insuranceEntity != null)
            ans = ItemType.INSURANCE_ENTITY;
        else if (accessoryRequest != null)
            ans = ItemType.ACCESSORY_REQUEST;
        else if (autoPartsRequest != null)
            ans = ItemType.AUTO_PARTS_REQUEST;
        return ans;
	}
	
	/**
	 * Uses the same order as getItemType, so the id and type come from the same field.
	 * autoPartsRequest is read through its Id field.
	 */
	public String getItemId() {
		String ans = null;
		if (call != null)
			ans = call.id;
		else
		if (testDriveRequest != null)
			ans = testDriveRequest.id;
		else
		if (planServiceRequest != null)
			ans = planServiceRequest.id;
		else
		if (serviceRequest != null)
			ans = serviceRequest.id;
        else if (callEntity != null)
            ans = callEntity.id;
        else if (carCreditEntity != null)
            ans = carCreditEntity.id;
        else if (insuranceEntity != null)
            ans = insuranceEntity.id;
        else if (accessoryRequest != null)
            ans = accessoryRequest.id;
        else if (autoPartsRequest != null)
            ans = autoPartsRequest.Id;
        return ans;
	}
	
	/**
	 * Starts from Done and takes the status of the first set field in its own order, with
	 * accessoryRequest first. call and autoPartsRequest are not checked, so an entry holding only
	 * one of them, or nothing, is inactive.
	 */
	public boolean isRequestActive() {
		RequestState state = RequestState.Done;
		
		if (accessoryRequest != null)
			state = accessoryRequest.status;
		else
		if (testDriveRequest != null)
			state = testDriveRequest.status;
		else
		if (planServiceRequest != null)
			state = planServiceRequest.status;
		else
		if (serviceRequest != null)
			state = serviceRequest.status;
        else if (callEntity != null)
            state = callEntity.status;
        else if (carCreditEntity != null)
            state = carCreditEntity.state;
        else if (insuranceEntity != null)
            state = insuranceEntity.state;
        return state == RequestState.Accepted || state == RequestState.Pending;
	}
}
