/*
 * Passes every Dealer emitted by an RxJava stream to setDealer on the single activity given to
 * create; any other object type fails the cast.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

final class CarCreditDealerAction implements rx.functions.Action1 {
    private final CarCreditActvity activity;

    private CarCreditDealerAction(CarCreditActvity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(CarCreditActvity activity) {
        return new CarCreditDealerAction(activity);
    }

    @Override
    public void call(Object object) {
        activity.setDealer((Dealer) object);
    }
}
