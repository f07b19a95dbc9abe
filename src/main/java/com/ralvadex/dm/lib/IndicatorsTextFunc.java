/*
 * Shared stateless Func1 that casts each item to CharSequence and returns the static
 * IndicatorsNewActivity.matchText result.
 */
package com.ralvadex.dm.lib;

import rx.functions.Func1;

final class IndicatorsTextFunc implements Func1 {
    private static final IndicatorsTextFunc INSTANCE = new IndicatorsTextFunc();

    private IndicatorsTextFunc() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object s) {
        return IndicatorsNewActivity.matchText((CharSequence) s);
    }
}
