/*
 * Rx mapping step that passes each emitted String to the fragment's loadSpecials and returns its
 * result.
 */
package com.ralvadex.dm.lib.fragments;

import rx.functions.Func1;

final class StringLookupFunction implements Func1 {

    private StringLookupFunction(final DealerInfoFragment fragment){
        this.fragment = fragment;
    }

    public static Func1 create(final DealerInfoFragment fragment){
        return new StringLookupFunction(fragment);
    }

    /**
     * Declared after the constructor; the constructor still sets this final field before any call
     * can use it.
     */
    private final DealerInfoFragment fragment;

    @Override
    public Object call(final Object o) {
        return this.fragment.loadSpecials((String)o);
    }

}
