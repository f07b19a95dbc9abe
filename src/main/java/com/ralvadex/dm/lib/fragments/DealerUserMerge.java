package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.User;

import rx.b.g;

/**
 * Two-argument combiner (method "a") that pairs a Dealer with a User for the captured dealer id.
 * Argument order matters: first Dealer, then User.
 */
final class DealerUserMerge implements g {

    private final DealerInfoFragment fragment;
    private final String dealerId;

    private DealerUserMerge(final DealerInfoFragment fragment,final String dealerId){
        this.fragment = fragment;
        this.dealerId = dealerId;
    }

    public static g create(final DealerInfoFragment fragment,
                                         final String dealerId){

        return new DealerUserMerge(fragment,dealerId);
    }

    @Override
    public Object a(Object item1, Object item2) {
        // Swapping the operands throws ClassCastException, because each is cast to a fixed type.
        return DealerInfoFragment.access$4400(this.fragment,this.dealerId,(Dealer)item1,(User)item2);
    }

}
