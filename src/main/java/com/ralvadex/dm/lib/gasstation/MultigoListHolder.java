/*
 * BaseError subclass wrapping a Station list; the no-argument constructor leaves items null, so
 * getItems then returns null.
 */
package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;
import com.ralvadex.dm.lib.network.multigo.Station;

import java.util.List;

public class MultigoListHolder extends BaseError {
    List<Station> items;

    public MultigoListHolder(List<Station> items) {
        this.items = items;
    }

    public MultigoListHolder(){
    }

    public List<Station> getItems() {
        return items;
    }
}
