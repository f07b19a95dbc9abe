/*
 * Gson-mapped full stock car listing: identity, VIN, specs, price, availability, images and file
 * ids, the dealers holding it, the update time and an optional test-drive car id.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class StockItem implements Serializable {

    @SerializedName("Id")
    public String id;
    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("ModelName")
    public String modelName;
    @SerializedName("ReferenceNumber")
    public String referenceNumber;
    @SerializedName("ComplectName")
    public String complectName;
    /**
     * prodYear, engineForce, price and mileage start at -1, and Gson builds the object through the
     * implicit no-argument constructor, so a key missing from the JSON leaves -1 rather than 0.
     */
    @SerializedName("ProdYear")
    public int prodYear = -1;
    @SerializedName("EngineType")
    public String engineType;
    @SerializedName("TransmissionType")
    public String transmissionType;
    @SerializedName("EngineForce")
    public int engineForce = -1;
    @SerializedName("Color")
    public String color;
    @SerializedName("DriveType")
    public String driveType;
    @SerializedName("BodyType")
    public String bodyType;
    @SerializedName("Price")
    public int price = -1;
    /**
     * Boxed, so it is null when absent, and it is kept apart from the text in
     * availabilityDescription.
     */
    @SerializedName("Availability")
    public Boolean availability;
    @SerializedName("AvailabilityDescription")
    public String availabilityDescription;
    @SerializedName("Description")
    public String description;
    @SerializedName("Mileage")
    public int mileage = -1;
    @SerializedName("ImageUrls")
    public List<String> imageUrls;
    @SerializedName("FileIds")
    public List<String> fileIds;

    @SerializedName("ModelId")
    public String modelId;
    @SerializedName("ModelFileId")
    public String modelFileId;
    @SerializedName("Vin")
    public String vin;
    @SerializedName("ModifName")
    public String modifName;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;

    @SerializedName("Dealers")
    public List<StockDealer> dealers;

    @SerializedName("Updated")
    public Date updated;

    /**
     * Null when the JSON carries no TestDriveCarId.
     */
    @SerializedName("TestDriveCarId")
    public String testDriveCarId;
}
