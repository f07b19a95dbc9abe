package com.ralvadex.dm.lib.presenter.vehicle;

import rx.functions.Func3;

// Only signals that all three history lists have arrived.
final class HistoryCombiner implements Func3 {
    private static final HistoryCombiner INSTANCE = new HistoryCombiner();

    private HistoryCombiner() {
    }

    public static Func3 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2, Object o3) {
        return Boolean.TRUE;
    }
}
