/*
 * RxJava mapping function bound to one activity that casts each input to Dealer and replaces it
 * with the value that activity's mapDealer returns.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Dealer;

import rx.functions.Func1;

final class CarCreditDealerMapper implements Func1 {
    private final CarCreditActvity activity;

    private CarCreditDealerMapper(CarCreditActvity activity) {
        this.activity = activity;
    }

    public static Func1 create(CarCreditActvity activity) {
        return new CarCreditDealerMapper(activity);
    }

    @Override
    public Object call(Object object) {
        return activity.mapDealer((Dealer) object);
    }
}
