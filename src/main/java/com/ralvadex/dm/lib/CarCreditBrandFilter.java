/*
 * RxJava mapping function that keeps the list given to create and, for each incoming List, returns
 * CarCreditActvity.filterBrands applied to the stored list and the incoming one.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func1;

final class CarCreditBrandFilter implements Func1 {
    private final List list;

    private CarCreditBrandFilter(List list) {
        this.list = list;
    }

    public static Func1 create(List list) {
        return new CarCreditBrandFilter(list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object object) {
        return CarCreditActvity.filterBrands(list, (List) object);
    }
}
