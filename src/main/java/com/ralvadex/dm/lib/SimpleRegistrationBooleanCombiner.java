/*
 * Shared, stateless two-input RxJava function that casts both inputs to Boolean and returns
 * SimpleRegistrationActivity.combine for them.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func2;

final class SimpleRegistrationBooleanCombiner implements Func2 {
    private static final SimpleRegistrationBooleanCombiner instance = new SimpleRegistrationBooleanCombiner();

    private SimpleRegistrationBooleanCombiner() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object t1, Object t2) {
        return SimpleRegistrationActivity.combine((Boolean) t1, (Boolean) t2);
    }
}
