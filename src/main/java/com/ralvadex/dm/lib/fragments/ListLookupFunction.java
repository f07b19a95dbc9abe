/*
 * Rx mapping step that looks up the dealer id captured at creation in each emitted list,
 * delegating the search to the fragment's findDealer.
 */
package com.ralvadex.dm.lib.fragments;

import java.util.List;

import rx.functions.Func1;

final class ListLookupFunction implements Func1 {

    private final DealerInfoFragment fragment;
    private final String id;

    private ListLookupFunction(final DealerInfoFragment fragment,final String dealerId){
        this.fragment = fragment;
        this.id = dealerId;
    }

    public static Func1 create(final DealerInfoFragment fragment,
                                            final String id){
        return new ListLookupFunction(fragment,id);
    }

    @Override
    public Object call(Object o) {
        // The type of the result is whatever findDealer returns; this class only casts the input
        // to List.
        return this.fragment.findDealer(this.id, (List)o);
    }

}
