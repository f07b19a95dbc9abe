package com.ralvadex.dm.lib.presenter.vehicle;

import rx.functions.Func3;

// Only signals that models, engine types and transmission types are loaded.
final class SetupCombiner implements Func3 {
    private static final SetupCombiner INSTANCE = new SetupCombiner();

    private SetupCombiner() {
    }

    public static Func3 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object o, Object o2, Object o3) {
        return new Object();
    }
}
