/*
 * One fuel price entry as Gson reads it: value from key v and timestamp from key d, plus three
 * integer fuel type ids.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FuelPrice implements Serializable {
    @SerializedName("d")
    public long timestamp;
    @SerializedName("v")
    public float value;

    public static int FUEL_TYPE_A = 1;
    public static int FUEL_TYPE_B = 2;
    public static int FUEL_TYPE_C = 3;
}
