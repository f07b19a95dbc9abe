/*
 * Gson-mapped description of an accessory offered from stock, with price, images, brand and
 * category, plus the StockDealer entries that offer it. Plain public fields hold the values, and
 * only the SerializedName keys fix the JSON names.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockAccessory implements Serializable {

    @SerializedName("Id")
    public String id;
    @SerializedName("Price")
    public int price;
    @SerializedName("Url")
    public String url;
    /**
     * Boxed Boolean, so it stays null when the key is absent, unlike the int price, which falls
     * back to 0.
     */
    @SerializedName("Availability")
    public Boolean availability;

    @SerializedName("ImageUrls")
    public List<String> imageUrls;

    @SerializedName("Description")
    public String description;

    @SerializedName("Vendor")
    public String vendor;

    @SerializedName("Model")
    public String model;

    @SerializedName("CurrencySymbol")
    public String currencySymbol;

    @SerializedName("Typeprefix")
    public String typePrefix;

    @SerializedName("BrandId")
    public String brandId;

    @SerializedName("BrandName")
    public String brandName;

    @SerializedName("CategoryId")
    public String categoryId;

    @SerializedName("CategoryName")
    public String categoryName;

    @SerializedName("Dealers")
    public List<StockDealer> dealers;

}
