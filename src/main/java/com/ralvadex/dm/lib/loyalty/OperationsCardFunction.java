/*
 * First flatMap step of observeSelectedCard: the freshly loaded card list is replaced by the
 * selected card's current value.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import java.util.List;

import rx.functions.Func1;

final class OperationsCardFunction implements Func1 {

    private final LoyaltyService service;

    private OperationsCardFunction(final LoyaltyService service){
        this.service = service;
    }

    public static Func1 create(final LoyaltyService service){
        return new OperationsCardFunction(service);
    }

    @Override
    public Object call(final Object o) {
        List<LoyaltyUserData> itemsList = (List<LoyaltyUserData>)o;
        // The returned Observable becomes the next stream, so the result depends only on the
        // selection state, not on the list itself.
        return this.service.selectedCard.getFirst();
    }

}
