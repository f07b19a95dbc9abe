/*
 * Shared stateless Func1 that casts each item to LoyaltyUserData and returns the static
 * LoyalityDetailActivity.mapLoyaltyData result for it.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Func1;

final class LoyaltyDataFunc implements Func1 {
    private static final LoyaltyDataFunc INSTANCE = new LoyaltyDataFunc();

    private LoyaltyDataFunc() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
    @Override
    public Object call(final Object result) {
        return LoyalityDetailActivity.mapLoyaltyData((LoyaltyUserData) result);
    }
}
