package com.ralvadex.dm.lib;

import rx.functions.Func1;

/**
 * Shared stateless mapper that hands an rx.Observable input to the activity's static mapObservable.
 */
final class CarCreditObservableMapper implements Func1 {
    private static final CarCreditObservableMapper instance = new CarCreditObservableMapper();

    private CarCreditObservableMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return CarCreditActvity.mapObservable((rx.Observable) object);
    }
}
