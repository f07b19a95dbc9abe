/*
 * Fuel data as Gson reads it: a list of fuel type ids and a FuelPrice per id, with Gson parsing
 * the JSON object's keys as Integers.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FuelInfo implements Serializable {
    @SerializedName("fuels")
    public List<Integer> fuels;

    @SerializedName("fuelx")
    public Map<Integer, FuelPrice> fuelPrices;
}
