/*
 * RxJava Action1 that writes each emitted item, cast to PaymentProfile, straight into the
 * activity's selectedProfile field. After several items, the last one to arrive is the one left
 * there.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import rx.functions.Action1;

final class FinesProfileSetAction implements Action1 {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesProfileSetAction(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesProfileSetAction(activity);
    }

    @Override
    public void call(final Object profile) {
        activity.selectedProfile = (PaymentProfile)profile;
    }
}
