/*
 * Orders station view models by ascending distance in kilometres, nearest first. One shared
 * stateless instance serves as the DISTANCE sort order.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.profile.GasStationViewModel;

import java.util.Comparator;

final class DistanceComparator implements Comparator {

    private static final DistanceComparator INSTANCE = new DistanceComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private DistanceComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        GasStationViewModel lDealer = (GasStationViewModel) lhs;
        GasStationViewModel rDealer = (GasStationViewModel) rhs;

        // Double.compareTo places NaN after every number, including infinity.
        return Double.valueOf(lDealer.getDistanceKm()).compareTo(rDealer.getDistanceKm());
    }
}
