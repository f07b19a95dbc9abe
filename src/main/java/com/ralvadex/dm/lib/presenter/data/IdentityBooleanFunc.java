/*
 * Filter predicate that passes each Boolean through unchanged, so a filter keeps only true values.
 * A non-Boolean input fails the cast.
 */
package com.ralvadex.dm.lib.presenter.data;

import rx.functions.Func1;

final class IdentityBooleanFunc implements Func1 {
    private static final IdentityBooleanFunc INSTANCE = new IdentityBooleanFunc();

    private IdentityBooleanFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return (Boolean) obj;
    }
}
