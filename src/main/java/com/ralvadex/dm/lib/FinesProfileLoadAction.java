/*
 * RxJava Action1 that casts each emitted item to PaymentProfile and passes it to the bound
 * FinesTaxesPrepaymentActivity's loadProfile. It produces no value, so the item itself is not
 * transformed.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import rx.functions.Action1;

final class FinesProfileLoadAction implements Action1 {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesProfileLoadAction(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesProfileLoadAction(activity);
    }

    @Override
    public void call(final Object profile) {
        activity.loadProfile((PaymentProfile)profile);
    }
}
