/*
 * Stateless shared Func1 that casts its input to a List and returns whatever the static
 * ApproveActivity.buildApproveList produces for it.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;

final class ApproveListFunc implements Func1 {
    private static final ApproveListFunc INSTANCE = new ApproveListFunc();

    private ApproveListFunc() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object result) {
        return ApproveActivity.buildApproveList((List) result);
    }
}
