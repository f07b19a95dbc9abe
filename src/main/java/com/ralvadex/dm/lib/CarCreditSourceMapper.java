package com.ralvadex.dm.lib;

import rx.b.f;

/**
 * Stateless, shared mapper; the input must be an rx.b_2 instance.
 */
final class CarCreditSourceMapper implements f {
    private static final CarCreditSourceMapper instance = new CarCreditSourceMapper();

    private CarCreditSourceMapper() {
    }

    public static f getInstance() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return CarCreditActvity.mapSource((rx.b_2) object);
    }
}
