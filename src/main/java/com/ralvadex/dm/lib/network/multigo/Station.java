/*
 * Gson model of a station that Google Maps clustering can place on a map; two stations are treated
 * as equal when their ids match.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;

public class Station implements ClusterItem, Serializable {
    @SerializedName("_id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("lat")
    public float latitude;
    @SerializedName("lng")
    public float longitude;
    /**
     * Boxed Float, so it stays null when the JSON has no _rating.
     */
    @SerializedName("_rating")
    public Float rating;
    @SerializedName("brand")
    public int brand;
    @SerializedName("_ex")
    public StationExtras extra;

    /**
     * Built on the first getPosition call and kept, so later changes to latitude or longitude do
     * not move it.
     */
    private LatLng position;

    @Override
    public LatLng getPosition() {
        if (position == null) {
            position = new LatLng(latitude, longitude);
        }
        return position;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals is identity, so the same object matches at once; otherwise only the ids are
        // compared, in line with hashCode.
        if (super.equals(o)) {
            return true;
        }

        if (!(o instanceof Station)) {
            return false;
        }

        Station other = (Station) o;
        return other.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
