/*
 * Gson model of the station list reply: an err code and the stations, read as plain Station
 * objects.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StationListResponse implements Serializable {
    @SerializedName("err")
    public int error;
    @SerializedName("list")
    public List<Station> stations;
}
