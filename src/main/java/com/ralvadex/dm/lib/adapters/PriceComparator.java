/*
 * Orders stock accessories by ascending price for the per-group sort in
 * AccessoryExpandableAdapter, through one shared instance.
 */
package com.ralvadex.dm.lib.adapters;

import com.ralvadex.dm.lib.domain.StockAccessory;

import java.util.Comparator;

/**
 * Компаратор аксессуаров по цене
 */
final class PriceComparator implements Comparator {
    private static final PriceComparator INSTANCE = new PriceComparator();

    private PriceComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object o1, Object o2) {
        StockAccessory a1 = (StockAccessory)o1;
        StockAccessory a2 = (StockAccessory)o2;
        // Negative when the first is cheaper and zero on equal price. Both arguments must be
        // StockAccessory, otherwise the cast throws ClassCastException.
        return a1.price - a2.price;
    }
}
