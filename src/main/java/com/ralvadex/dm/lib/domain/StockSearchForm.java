/*
 * Gson-mapped stock search form: the selected id for each filter (region, dealer, brand, model,
 * modification, transmission) next to the option list for it, plus price, year and mileage ranges,
 * a result count and an updatedField int. CarAvailability converts between int codes and the
 * nullable Boolean the form stores, and UpdatedFieldClass names int codes from 0 to 10.
 */
package com.ralvadex.dm.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StockSearchForm implements Serializable {

    /**
     * Each constant carries its int code: ALL 0, AVAILABLE 1, NOT_AVAILABLE 2.
     */
    public enum CarAvailability {
        ALL(0),
        AVAILABLE(1),
        NOT_AVAILABLE(2);

        private final int intValue;

        CarAvailability(int value) {
            intValue = value;
        }

        /**
         * Overload of the enum's built-in valueOf(String) that maps 0, 1 and 2 to their constants
         * and returns null for any other int, for example valueOf(5).
         */
        public static CarAvailability valueOf(int value) {
            if (value == 0) {
                return ALL;
            }
            if (value == 1) {
                return AVAILABLE;
            }
            if (value == 2) {
                return NOT_AVAILABLE;
            }
            return null;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Gives the Boolean form used by carAvailability: AVAILABLE yields true, NOT_AVAILABLE
         * yields false, and ALL yields null.
         */
        public Boolean convertToBoolean() {
            if (intValue == 1) {
                return true;
            }
            if (intValue == 2) {
                return false;
            }
            return null;
        }
    }

    /**
     * Null, true or false, matching convertToBoolean of ALL, AVAILABLE and NOT_AVAILABLE.
     */
    @SerializedName("CarAvailability")
    public Boolean carAvailability;

    @SerializedName("BrandId")
    public String brandId;

    @SerializedName("Brands")
    public ArrayList<Brand> brands;

    @SerializedName("ModelId")
    public String modelId;

    @SerializedName("Models")
    public ArrayList<CarModelBase> models;

    @SerializedName("ModificationId")
    public String modificationId;

    @SerializedName("Modifications")
    public ArrayList<ModificationInfoBase> modifications;

    @SerializedName("TransId")
    public String transId;

    @SerializedName("Transmissions")
    public ArrayList<TransmissionGroupInfo> transmissions;

    @SerializedName("DealerId")
    public String dealerId;

    @SerializedName("Dealers")
    public ArrayList<SimpleDealer> dealers;

    @SerializedName("RegionId")
    public String regionId;

    @SerializedName("Regions")
    public ArrayList<City> regions;

    @SerializedName("MinPrice")
    public int minPrice;

    @SerializedName("MaxPrice")
    public int maxPrice;
    @SerializedName("MinYear")
    public int minYear;
    @SerializedName("MaxYear")
    public int maxYear;
    @SerializedName("MinMileage")
    public int minMileage;
    @SerializedName("MaxMileage")
    public int maxMileage;

    /**
     * The Start/End range values begin at -1, while the Min/Max bounds above begin at 0, so an
     * unset range end can be told apart from a zero bound.
     */
    @SerializedName("StartYear")
    public int startYear = -1;
    @SerializedName("EndYear")
    public int endYear = -1;
    @SerializedName("StartPrice")
    public int startPrice = -1;
    @SerializedName("EndPrice")
    public int endPrice = -1;
    @SerializedName("StartMileage")
    public int startMileage = -1;
    @SerializedName("EndMileage")
    public int endMileage = -1;

    @SerializedName("ItemsCount")
    public int itemsCount;

    @SerializedName("UpdatedField")
    public int updatedField;

    public static class UpdatedFieldClass {
        public static final int EMPTY = 0;
        public static final int REGION = 1;
        public static final int DEALER = 2;
        public static final int BRAND = 3;
        public static final int MODEL = 4;
        public static final int MODIFICATION = 5;
        public static final int TRANSMISSION = 6;

    /*
     * 7 - Year
	 * 8 - Price
	 * 9 - CarAvailability
	 */

        public static final int YEAR = 7;
        public static final int PRICE = 8;
        public static final int CAR_AVAILABILITY = 9;
        public static final int MILEAGE = 10;
    }
}
