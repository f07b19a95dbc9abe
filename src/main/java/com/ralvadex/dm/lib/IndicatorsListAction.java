/*
 * RxJava Action1 that casts each emitted item to a List and hands it to the bound
 * IndicatorsNewActivity's showResults, producing no value itself.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Action1;

final class IndicatorsListAction implements Action1 {
    private final IndicatorsNewActivity activity;

    private IndicatorsListAction(IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(final IndicatorsNewActivity activity) {
        return new IndicatorsListAction(activity);
    }

    @Override
    public void call(final Object list) {
        activity.showResults((List)list);
    }
}
