/*
 * Orders station view models by ascending price. A price of exactly zero is treated as
 * Float.MAX_VALUE. One shared stateless instance serves as the PRICE sort order.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.profile.GasStationViewModel;

import java.util.Comparator;

final class PriceComparator implements Comparator {

    private static final PriceComparator INSTANCE = new PriceComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private PriceComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        GasStationViewModel lDealer = (GasStationViewModel) lhs;
        GasStationViewModel rDealer = (GasStationViewModel) rhs;
        float lValue = lDealer.getPrice();
        float rValue = rDealer.getPrice();
        // Stations without a price sort last
        lValue = lValue == 0f ? Float.MAX_VALUE : lValue;
        rValue = rValue == 0f ? Float.MAX_VALUE : rValue;
        // For example, the prices 52.1, 0 and 49.8 sort as 49.8, 52.1, and then the station with
        // zero.
        return Float.valueOf(lValue).compareTo(rValue);
    }
}
