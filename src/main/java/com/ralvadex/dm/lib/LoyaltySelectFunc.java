/*
 * RxJava Func1 that casts each item to LoyaltyUserData and returns the bound
 * LoyalityDetailActivity's handleLoyaltySelect result. That return value becomes the next item
 * downstream.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Func1;

final class LoyaltySelectFunc implements Func1 {
    private final LoyalityDetailActivity activity;

    private LoyaltySelectFunc(final LoyalityDetailActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final LoyalityDetailActivity activity) {
        return new LoyaltySelectFunc(activity);
    }

    @Override
    public Object call(final Object data) {
        return activity.handleLoyaltySelect((LoyaltyUserData) data);
    }
}
