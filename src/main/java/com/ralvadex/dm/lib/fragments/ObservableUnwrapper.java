/*
 * Stateless Rx function that hands each emitted Observable to DealerInfoFragment.unwrap; one
 * shared instance serves every caller.
 */
package com.ralvadex.dm.lib.fragments;

import rx.Observable;
import rx.functions.Func1;

final class ObservableUnwrapper implements Func1 {

    /**
     * Sharing one instance is possible because the object holds no state.
     */
    private static final ObservableUnwrapper INSTANCE = new ObservableUnwrapper();

    private ObservableUnwrapper(){};

    public static Func1 getInstance(){
        return INSTANCE;
    }

    @Override
    public Object call(final Object o) {
        return DealerInfoFragment.unwrap((Observable)o);
    }

}
