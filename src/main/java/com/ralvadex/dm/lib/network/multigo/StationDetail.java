/*
 * Station with phones and website from the single-station reply; getPosition here builds a new
 * LatLng on each call instead of caching it.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationDetail extends Station {
    @SerializedName("phone")
    public List<String> phones;

    @SerializedName("site")
    public String website;

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
