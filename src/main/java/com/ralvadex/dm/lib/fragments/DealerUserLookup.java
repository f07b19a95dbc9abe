/*
 * Rx mapping step that combines the Dealer captured at creation with each emitted User by calling
 * DealerInfoFragment.access$4500.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.User;

import rx.functions.Func1;

final class DealerUserLookup implements Func1 {

    private final Dealer dealer;

    private DealerUserLookup(final Dealer dealer){
        this.dealer = dealer;
    }

    public static Func1 create(final Dealer dealer){
        return new DealerUserLookup(dealer);
    }

    @Override
    public Object call(final Object o) {
        // Emissions must be User instances, or the cast throws.
        return DealerInfoFragment.access$4500(this.dealer,(User)o);
    }

}
