/*
 * BaseError subclass that stores a single Station, passed to its constructor, in a private field.
 */
package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;
import com.ralvadex.dm.lib.network.multigo.Station;

public class MultigoClientHolder extends BaseError {
    private Station client;

    public MultigoClientHolder(Station client) {
        this.client = client;
    }

}
