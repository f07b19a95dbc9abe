/*
 * Bus event carrying a single Location, fixed at construction and exposed read-only through
 * getLocation.
 */
package com.ralvadex.dm.lib.roadassist;

import android.location.Location;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class LocationEvent extends BaseError {
    private Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
