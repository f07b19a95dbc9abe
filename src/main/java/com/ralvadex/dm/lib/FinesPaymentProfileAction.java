/*
 * RxJava Action1 bound to a FinesTaxesPrepaymentActivity that casts each emitted item to
 * PaymentProfile and reports it through profileChanged. An item of another type fails with
 * ClassCastException before the activity is reached.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import rx.functions.Action1;

final class FinesPaymentProfileAction implements Action1 {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesPaymentProfileAction(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesPaymentProfileAction(activity);
    }

    @Override
    public void call(final Object profile) {
        activity.profileChanged((PaymentProfile) profile);
    }
}
