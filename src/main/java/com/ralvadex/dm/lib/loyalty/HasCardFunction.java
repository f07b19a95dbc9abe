/*
 * Shared stateless mapper that turns a LoyaltyUserData into true unless it is the NULL placeholder
 * card.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Func1;

final class HasCardFunction implements Func1 {

    private static final HasCardFunction INSTANCE = new HasCardFunction();

    private HasCardFunction(){};

    public static Func1 getInstance(){
        return INSTANCE;
    }

    @Override
    public Object call(final Object o) {
        // observeHasSelectedCard uses this to expose the selection as a stream of booleans.
        return !((LoyaltyUserData)o).isNull();
    }

}
