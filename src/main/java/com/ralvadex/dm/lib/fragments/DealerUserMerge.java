package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.User;

import rx.functions.Func2;

/**
 * Two-argument combiner (method "call") that pairs a Dealer with a User for the captured dealer id.
 * Argument order matters: first Dealer, then User.
 */
final class DealerUserMerge implements Func2 {

    private final DealerInfoFragment fragment;
    private final String dealerId;

    private DealerUserMerge(final DealerInfoFragment fragment,final String dealerId){
        this.fragment = fragment;
        this.dealerId = dealerId;
    }

    public static Func2 create(final DealerInfoFragment fragment,
                                         final String dealerId){

        return new DealerUserMerge(fragment,dealerId);
    }

    @Override
    public Object call(Object item1, Object item2) {
        // Swapping the operands throws ClassCastException, because each is cast to a fixed type.
        return this.fragment.mergeWithUser(this.dealerId,(Dealer)item1,(User)item2);
    }

}
