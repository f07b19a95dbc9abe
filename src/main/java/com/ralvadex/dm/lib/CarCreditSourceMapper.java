package com.ralvadex.dm.lib;

import rx.functions.Func1;

/**
 * Stateless, shared mapper; the input must be an rx.Observable instance.
 */
final class CarCreditSourceMapper implements Func1 {
    private static final CarCreditSourceMapper instance = new CarCreditSourceMapper();

    private CarCreditSourceMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return CarCreditActvity.mapSource((rx.Observable) object);
    }
}
