/*
 * Shared, stateless two-input RxJava function that casts both values to Boolean and returns the
 * activity's static combine result for them.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func2;

final class BottomMenuBooleanCombiner implements Func2 {
    private static final BottomMenuBooleanCombiner instance = new BottomMenuBooleanCombiner();

    private BottomMenuBooleanCombiner() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object t1, Object t2) {
        return BottomMenuFragmentActivity.combine((Boolean) t1, (Boolean) t2);
    }
}
