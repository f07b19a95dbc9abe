/*
 * Rx side effect that stores each emitted list in the fragment's specials field, so every new
 * emission replaces the previous one.
 */
package com.ralvadex.dm.lib.fragments;

import java.util.List;

import rx.functions.Action1;

final class ListAssignAction implements Action1 {

    private final DealerInfoFragment fragment;

    private ListAssignAction(final DealerInfoFragment fragment){
        this.fragment = fragment;
    }

    public static Action1 create(final DealerInfoFragment fragment){
        return new ListAssignAction(fragment);
    }

    @Override
    public void call(final Object o) {
        // A non-List emission throws ClassCastException here.
        this.fragment.specials = (List)o;
    }

}
