/*
 * Zip combiner for the four profile sources that ignores all four values and emits true, so the
 * zip only signals that every source produced one item.
 */
package com.ralvadex.dm.lib.presenter.data;

import rx.functions.Func4;

final class CombineProfileFunc implements Func4 {
    private final static CombineProfileFunc INSTANCE = new CombineProfileFunc();

    private CombineProfileFunc() {
    }

    public static Func4 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object user, Object vehicles, Object cities, Object cards) {
        return true;
    }
}
