/*
 * Holds the user's chosen accessory search filters as objects rather than ids. clear empties them
 * and assign copies them from another instance. Availability defaults to ALL.
 */
package com.ralvadex.dm.lib.domain;

import java.io.Serializable;

public class StockAccessoriesSearchParams implements Serializable {

    public City region;
    public SimpleDealer dealer;
    public Brand brand;
    public AccessoryCategory category;
    public Integer startPrice;
    public Integer endPrice;
    public String modelName;
    public StockSearchForm.CarAvailability availability;
    public StockAccessoriesSearchForm.UpdatedField updatedField;
    
    /**
     * Starts with availability ALL, so a new object matches clear's result except that
     * updatedField is null.
     */
    public StockAccessoriesSearchParams() {
        availability = StockSearchForm.CarAvailability.ALL;
    }
    
    /**
     * Resets every filter except updatedField, which keeps its value.
     */
    public void clear() {
        region = null;
        dealer = null;
        brand = null;
        modelName = null;
        category = null;
        startPrice = null;
        endPrice = null;
        availability = StockSearchForm.CarAvailability.ALL;
    }
    
    /**
     * Copies references without cloning. updatedField is not copied, so the target keeps its own.
     */
    public void assign(StockAccessoriesSearchParams src) {
        region = src.region;
        dealer = src.dealer;
        brand = src.brand;
        modelName = src.modelName;
        category = src.category;
        startPrice = src.startPrice;
        endPrice = src.endPrice;
        availability = src.availability;
    }
}
