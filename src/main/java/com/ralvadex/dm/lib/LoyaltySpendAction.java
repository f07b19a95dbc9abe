/*
 * RxJava Action1 that casts each emitted item to LoyaltyUserData and passes it to the bound
 * LoyalitySpendActivity's handleSpend, producing no value of its own.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Action1;

final class LoyaltySpendAction implements Action1 {
    private final LoyalitySpendActivity activity;

    private LoyaltySpendAction(final LoyalitySpendActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(final LoyalitySpendActivity activity) {
        return new LoyaltySpendAction(activity);
    }
    @Override
    public void call(final Object result) {
        activity.handleSpend((LoyaltyUserData) result);
    }
}
