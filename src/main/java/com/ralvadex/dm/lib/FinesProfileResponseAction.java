/*
 * RxJava Action1 that pairs a PaymentProfile fixed at creation with each emitted Retrofit Response
 * and passes both to the activity's handleProfileResponse. The stream item is only the Response,
 * so the profile has to come from this object.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.fines.PaymentProfile;

import retrofit.client.Response;

import rx.functions.Action1;

final class FinesProfileResponseAction implements Action1 {
    private final FinesTaxesPrepaymentActivity activity;
    private final PaymentProfile profile;

    private FinesProfileResponseAction(final FinesTaxesPrepaymentActivity activity,
                                       final PaymentProfile profile) {
        this.activity = activity;
        this.profile = profile;
    }

    public static Action1 create(final FinesTaxesPrepaymentActivity activity,
                                 final PaymentProfile profile) {
        return new FinesProfileResponseAction(activity, profile);
    }

    @Override
    public void call(final Object response) {
        activity.handleProfileResponse(profile, (Response) response);
    }
}
