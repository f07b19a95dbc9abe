/*
 * Carries the StockAccessory fetched by StockAccessoryPresenter.loadAccessory. The presenter keeps
 * no copy, so listeners get it only from this event.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.loyalty.BaseError;

public class AccessoryLoadedEvent extends BaseError {

    private StockAccessory accessory;

    public AccessoryLoadedEvent(StockAccessory accessory) {
        this.accessory = accessory;
    }

    public StockAccessory getAccessory() {
        return accessory;
    }
}
