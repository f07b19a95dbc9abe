/*
 * RxJava Func1 that holds one PaymentProfile and no activity reference. For each emitted String,
 * used as the secure session id, it returns the static FinesTaxesPrepaymentActivity.buildPayment
 * result for that profile and id.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import rx.functions.Func1;

final class FinesProfileSelectFunc implements Func1 {
    private final PaymentProfile profile;

    private FinesProfileSelectFunc(final PaymentProfile profile) {
        this.profile = profile;
    }

    public static Func1 create(final PaymentProfile profile) {
        return new FinesProfileSelectFunc(profile);
    }

    @Override
    public Object call(final Object secureSessionId) {
        return FinesTaxesPrepaymentActivity.buildPayment(profile, (String) secureSessionId);
    }
}
