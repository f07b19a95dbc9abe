/*
 * Orders station view models by rating, highest first, by comparing the right-hand rating with the
 * left one. One shared stateless instance serves as the RATING sort order.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.profile.GasStationViewModel;

import java.util.Comparator;

final class RatingComparator implements Comparator {

    private static final RatingComparator INSTANCE = new RatingComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private RatingComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        GasStationViewModel lDealer = (GasStationViewModel) lhs;
        GasStationViewModel rDealer = (GasStationViewModel) rhs;

        // Highest rating first
        return rDealer.getRating().compareTo(lDealer.getRating());
    }
}
