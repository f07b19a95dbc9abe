/*
 * RxJava Func1 that casts each emitted item to a List and returns whatever the bound
 * IndicatorsNewActivity's filterByColor yields for it.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;

final class IndicatorsListFunc implements Func1 {
    private final IndicatorsNewActivity activity;

    private IndicatorsListFunc(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final IndicatorsNewActivity activity) {
        return new IndicatorsListFunc(activity);
    }

    @Override
    public Object call(final Object result) {
        return activity.filterByColor((List)result);
    }
}
