/*
 * Carries the accessory stock search form between server and client. The server fills in the
 * choice lists (dealers, regions, models, brands, categories) and the item count. The selected
 * values come back as ids, prices and a flag. updatedField holds an int code for the field the
 * user last changed; UpdatedField.valueOf turns it back into the enum. The getXById methods find
 * the selected object for an id in the matching list. Each passes a predicate that compares the
 * element's id with the given one to AppUtils.findFirst, and returns null without searching when
 * that list is null.
 */
package com.ralvadex.dm.lib.domain;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StockAccessoriesSearchForm implements Serializable {

    /**
     * Codes run 0 to 5, then jump to 8 and 9; 6 and 7 have no constant.
     */
    public enum UpdatedField {

        NONE(0),
        REGION(1),
        DEALER(2),
        BRAND(3),
        MODEL(4),
        CATEGORY(5),
        PRICE(8),
        AVAILABILITY(9);

        private int intValue;
        
        private UpdatedField(int value) {
            this.intValue = value;
        }

        /**
         * Overloads the generated valueOf(String) with a lookup by code; any code with no
         * constant, for example 6, returns null.
         */
        public static UpdatedField valueOf(int value) {
            
            UpdatedField res = null;
            
            if (value == NONE.getIntValue()) {
                res = NONE;
            } else if (value == REGION.getIntValue()) {
                res = REGION;
            } else if (value == DEALER.getIntValue()) {
                res = DEALER;
            } else if (value == BRAND.getIntValue()) {
                res = BRAND;
            } else if (value == MODEL.getIntValue()) {
                res = MODEL;
            } else if (value == CATEGORY.getIntValue()) {
                res = CATEGORY;
            } else if (value == PRICE.getIntValue()) {
                res = PRICE;
            } else if (value == AVAILABILITY.getIntValue()) {
                res = AVAILABILITY;
            } 

            return res;
        }

        public int getIntValue() {
            return intValue;
        }
    };

    @SerializedName("Dealers")
    public List<SimpleDealer> dealers;

    @SerializedName("Regions")
    public List<City> regions;

    @SerializedName("Models")
    public List<String> models;

    @SerializedName("Brands")
    public List<Brand> brands;

    @SerializedName("Categories")
    public List<AccessoryCategory> categories;

    @SerializedName("ItemsCount")
    public int itemsCount;

    /**
     * Plain int code; convert with UpdatedField.valueOf, which returns null for an unknown code.
     */
    @SerializedName("UpdatedField")
    public int updatedField;

    @SerializedName("RegionId")
    public String regionId;

    /**
     * Boxed Integer prices and the Boolean availability stay null when the JSON omits them, so
     * "not set" differs from 0 or false.
     */
    @SerializedName("MaxPrice")
    public Integer maxPrice;

    @SerializedName("MinPrice")
    public Integer minPrice;

    @SerializedName("BrandId")
    public String brandId;

    @SerializedName("DealerId")
    public String dealerId;

    @SerializedName("ModelName")
    public String modelName;

    @SerializedName("StartPrice")
    public Integer startPrice;

    @SerializedName("EndPrice")
    public Integer endPrice;

    @SerializedName("CategoryId")
    public String categoryId;

    @SerializedName("Availability")
    public Boolean availability;

    /**
     * A null id matches nothing; a region with a null id throws NullPointerException inside the
     * predicate.
     */
    public City getRegionById(final String id) {
        return regions == null ? null : AppUtils.findFirst(regions, new Predicate<City>() {
            @Override
            public boolean apply(City city) {
                return city.id.equals(id);
            }
        });
    }

    /**
     * Same lookup as getRegionById, over brands.
     */
    public Brand getBrandById(final String id) {
        return brands == null ? null : AppUtils.findFirst(brands, new Predicate<Brand>() {
            @Override
            public boolean apply(Brand brand) {
                return brand.id.equals(id);
            }
        });
    }

    /**
     * Same lookup as getRegionById, over dealers.
     */
    public SimpleDealer getDealerById(final String id) {
        return dealers == null ? null : AppUtils.findFirst(dealers, new Predicate<SimpleDealer>() {
            @Override
            public boolean apply(SimpleDealer dealer) {
                return dealer.id.equals(id);
            }
        });
    }

    /**
     * Same lookup as getRegionById, over categories.
     */
    public AccessoryCategory getCategoryById(final String id) {
        return categories == null ? null : AppUtils.findFirst(categories, new Predicate<AccessoryCategory>() {
            @Override
            public boolean apply(AccessoryCategory category) {
                return category.id.equals(id);
            }
        });
    }
}
