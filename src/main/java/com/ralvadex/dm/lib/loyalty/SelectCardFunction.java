/*
 * flatMap step that turns a card into a new load of its operations, going through the service
 * cache so each card id keeps one ReplayValue.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import rx.functions.Func1;

final class SelectCardFunction implements Func1 {

    private final LoyaltyService service;

    private SelectCardFunction(final LoyaltyService service){
        this.service = service;
    }

    public static Func1 create(final LoyaltyService service){
        return new SelectCardFunction(service);
    }

    @Override
    public Object call(final Object o) {
        LoyaltyUserData card = (LoyaltyUserData)o;
        // Rebuilding the cached source fetches the operations again instead of only replaying the
        // stored ones.
        return this.service.getOperations(card.id).buildSource();
    }

}
