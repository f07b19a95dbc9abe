/*
 * Base class for a special offer, read from JSON and marked as reviewed on the client. Subclasses
 * supply the dealer contacts through getContacts. getDealersIds builds on those contacts. getId
 * exposes specialId to the Reviewable interface. The review flag lives only in this object and has
 * no JSON key of its own, while the other fields map from JSON keys.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Special implements Reviewable, Serializable{
	private static final long serialVersionUID = 1494924021235400951L;

	@SerializedName("SpecialId")
	public String specialId;
    /**
     * Backs isReviewed and setReviewed.
     */
    private boolean reviewStatus;
    
    @SerializedName("IsTitleVisibleInFeed")
    public boolean isTitleVisible = true;
    
    /**
     * Stays 0.0 when the JSON omits the key.
     */
    @SerializedName("RatioActionsWideScreen")
	public double RatioActionsWideScreen = 0.0;

	@SerializedName("RequestDescription")
	public String RequestDescription;

	@SerializedName("RequestBrandId")
	public String RequestBrandId;

	@SerializedName("RequestTestDriveCarId")
	public String RequestTestDriveCarId;

	@SerializedName("DepartmentId")
	public String DepartmentId;

	@SerializedName("DealerId")
	public String DealerId;

	/**
	 * JSON request type codes; code 3 has no constant, so Gson leaves the field null when it reads
	 * "3".
	 */
	public enum RequestType {@SerializedName("0") TO, @SerializedName("1") SO,
        @SerializedName("2") TD,@SerializedName("4") Insurance,@SerializedName("5") Credit,
        @SerializedName("6") Callback,@SerializedName("7") OrderStockCar,@SerializedName("8") AutoParts}

	@SerializedName("Content")
	public String content;
	@SerializedName("StartDate")
	public Date startDate;
	@SerializedName("EndDate")
	public Date endDate;
	@SerializedName("Title")
	public String title;
	@SerializedName("Thumbnail")
	public Image thumbnail;

	/**
	 * The field has the same name as its enum type; inside this class, RequestType written alone
	 * may refer to either.
	 */
	@SerializedName("RequestType")
	public RequestType RequestType;

	@Override
	public String getId(){
		return specialId;
	}
	
	/**
	 * Subclasses return the dealer contacts; null or an empty list both give no dealer ids.
	 */
	public abstract List<DealerContact> getContacts();

    @Override
    public boolean isReviewed() {
        return reviewStatus;
    }

    @Override
    public void setReviewed(boolean status) {
        this.reviewStatus = status;
    }
    
    /**
     * Calls getContacts up to three times, so a subclass should return the same list each time.
     * Returns one id per contact in order and keeps duplicates. It never returns null: with no
     * contacts the list is simply empty.
     */
    public List<String> getDealersIds() {
        List<String> list = new ArrayList<String>();
        if (getContacts() != null && !getContacts().isEmpty()) {
            for (DealerContact contact : getContacts()) {
                list.add(contact.dealerId);
            }
        }
        return list;
    }
}
