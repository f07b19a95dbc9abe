/*
 * Two-input RxJava function bound to one CarCreditActvity that casts the first value to Brand and
 * the second to Dealer, then returns that activity's pairBrandDealer result.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.Dealer;

import rx.functions.Func2;

final class CarCreditBrandDealerCombiner implements Func2 {
    private final CarCreditActvity activity;

    private CarCreditBrandDealerCombiner(CarCreditActvity activity) {
        this.activity = activity;
    }

    public static Func2 create(CarCreditActvity activity) {
        return new CarCreditBrandDealerCombiner(activity);
    }

    @Override
    public Object call(Object t1, Object t2) {
        return activity.pairBrandDealer((Brand) t1, (Dealer) t2);
    }
}
