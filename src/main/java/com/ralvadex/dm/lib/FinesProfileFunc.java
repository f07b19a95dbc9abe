/*
 * RxJava Func1 that casts each emitted item to PaymentProfile and maps it through the bound
 * activity's mapProfile. Whatever that method returns becomes the next value in the stream.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import rx.functions.Func1;

final class FinesProfileFunc implements Func1 {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesProfileFunc(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesProfileFunc(activity);
    }

    @Override
    public Object call(final Object paymentProfile) {
        return activity.mapProfile((PaymentProfile) paymentProfile);
    }
}
