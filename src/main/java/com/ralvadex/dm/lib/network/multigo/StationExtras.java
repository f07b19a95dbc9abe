/*
 * The _ex object: fuel ids and prices inherited from FuelInfo, plus service ids.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationExtras extends FuelInfo {
    @SerializedName("services")
    public List<Integer> services;
}
