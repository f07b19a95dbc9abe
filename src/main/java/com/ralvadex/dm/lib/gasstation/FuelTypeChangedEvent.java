/*
 * Bus event announcing a new fuel id, posted after the manager has applied and persisted it.
 */
package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class FuelTypeChangedEvent extends BaseError {
    private int fuelType;

    public FuelTypeChangedEvent(int fuelType) {
        this.fuelType = fuelType;
    }

    public int getFuelType() {
        return fuelType;
    }
}
