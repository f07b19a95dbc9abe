/*
 * Shared, stateless three-input RxJava function that casts its inputs to a User and two raw Lists
 * and returns CarCreditActvity.combine applied to them in that order.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.User;

import java.util.List;

import rx.functions.Func3;

final class CarCreditTripleCombiner implements Func3 {
    private static final CarCreditTripleCombiner instance = new CarCreditTripleCombiner();

    private CarCreditTripleCombiner() {
    }

    public static Func3 getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object t1, Object t2, Object t3) {
        return CarCreditActvity.combine((User) t1, (List) t2, (List) t3);
    }
}
