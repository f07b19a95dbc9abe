/*
 * Gson-mapped dealer as attached to stock items and accessories: phones, web, address, city, sales
 * and service work days, and flags for stock, test drives, sales and service. Most Java fields
 * reuse the capitalised JSON key names, but the SerializedName values decide the wire format
 * either way.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockDealer implements Serializable {

    @SerializedName("PhoneCommon1")
    public String PhoneCommon1;

    @SerializedName("PhoneCommon2")
    public String PhoneCommon2;

    @SerializedName("PhoneCommon3")
    public String PhoneCommon3;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Web")
    public String Web;

    /**
     * Offset from UTC as an int; it is primitive, so a missing key leaves 0.
     */
    @SerializedName("UtcDiff")
    public int UtcDiff;

    @SerializedName("Phones")
    public List<String> Phones;

    @SerializedName("HasInStock")
    public boolean HasInStock;

    @SerializedName("PhoneService")
    public String PhoneService;

    @SerializedName("HasTestDrive")
    public boolean HasTestDrive;

    @SerializedName("DealerId")
    public String DealerId;

    @SerializedName("WorkDays")
    public List<WorkDay> WorkDays;

    @SerializedName("ServiceWorkDays")
    public List<WorkDay> serviceWorkDays;

    @SerializedName("Address")
    public Address Address;

    @SerializedName("IsService")
    public boolean isService;

    @SerializedName("IsSales")
    public boolean isSales;

    @SerializedName("City")
    public City City;
}
