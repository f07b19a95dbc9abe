/*
 * RxJava Func1 that casts each emitted item to String and returns the bound
 * IndicatorsNewActivity's filterByText result for it.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func1;

final class IndicatorsStringFunc implements Func1 {
    private final IndicatorsNewActivity activity;

    private IndicatorsStringFunc(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final IndicatorsNewActivity activity) {
        return new IndicatorsStringFunc(activity);
    }

    @Override
    public Object call(final Object s) {
        return activity.filterByText((String) s);
    }
}
