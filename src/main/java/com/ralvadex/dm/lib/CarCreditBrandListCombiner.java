/*
 * Two-input RxJava function bound to one activity that casts the first value to Brand and the
 * second to a List of Brand, then returns combineBrandList on them; the unchecked cast does not
 * verify the element types.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.domain.Brand;

import java.util.List;

import rx.functions.Func2;

final class CarCreditBrandListCombiner implements Func2 {
    private final CarCreditActvity activity;

    private CarCreditBrandListCombiner(CarCreditActvity activity) {
        this.activity = activity;
    }

    public static Func2 create(CarCreditActvity activity) {
        return new CarCreditBrandListCombiner(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object t1, Object t2) {
        return activity.combineBrandList((Brand) t1, (List<Brand>) t2);
    }
}
