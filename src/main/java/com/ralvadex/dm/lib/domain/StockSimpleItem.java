/*
 * Gson-mapped short form of a stock car listing with brand, model, year, colour, modification,
 * price and images. StockResultItemList wraps a list of them in one object.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockSimpleItem implements Serializable {

    public static class StockResultItemList {
        public StockResultItemList(List<StockSimpleItem> list) {
            this.list = list;
        }

        public List<StockSimpleItem> list;
    }

    @SerializedName("Id")
    public String id;
    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("ModelName")
    public String modelName;
    /**
     * prodYear and price start at -1, and the implicit constructor leaves that value in place when
     * the JSON lacks the key.
     */
    @SerializedName("ProdYear")
    public int prodYear = -1;
    @SerializedName("Color")
    public String color;
    @SerializedName("ModifName")
    public String modifName;

    @SerializedName("Price")
    public int price = -1;

    @SerializedName("CurrencySymbol")
    public String CurrencySymbol;
    @SerializedName("FileIds")
    public List<String> FileIds;

    @SerializedName("ImageUrls")
    public List<String> ImageUrls;

    @SerializedName("ModelFileId")
    public String ModelFileId;
}
