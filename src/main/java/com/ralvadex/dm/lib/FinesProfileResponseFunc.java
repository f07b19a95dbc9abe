/*
 * RxJava Func1 that turns each emitted Retrofit Response into the value returned by the activity's
 * handleProfileResult, called with a PaymentProfile captured at creation. Unlike
 * FinesProfileResponseAction, it passes the handler's result on down the stream instead of
 * dropping it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import retrofit.client.Response;

import rx.functions.Func1;

final class FinesProfileResponseFunc implements Func1 {
    private final FinesTaxesPrepaymentActivity activity;
    private final PaymentProfile profile;

    private FinesProfileResponseFunc(final FinesTaxesPrepaymentActivity activity,
                                     final PaymentProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    public static Func1 create(final FinesTaxesPrepaymentActivity activity,
                               final PaymentProfile profile) {
        return new FinesProfileResponseFunc(activity, profile);
    }

    @Override
    public Object call(final Object response) {
        return activity.handleProfileResult(profile, (Response) response);
    }
}
