/*
 * Gson model of the single-station reply, holding one StationDetail under key obj.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationResponse implements Serializable {
    @SerializedName("obj")
    public StationDetail station;
}
