/*
 * BaseError subclass that keeps one StationDetail, supplied to its constructor, in a private
 * field.
 */
package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;
import com.ralvadex.dm.lib.network.multigo.StationDetail;

public class MultigoHandlerHolder extends BaseError {
    private StationDetail handler;

    public MultigoHandlerHolder(StationDetail handler) {
        this.handler = handler;
    }

}
