/*
 * flatMap step after a delete that drops the Response and switches to a fresh card-list load, so
 * removeCard emits the updated list.
 */
package com.ralvadex.dm.lib.loyalty;

import retrofit.client.Response;

import rx.functions.Func1;

final class RemoveCardsFunction implements Func1 {

    private final LoyaltyService service;

    private RemoveCardsFunction(final LoyaltyService service){
        this.service = service;
    }

    public static Func1 create(final LoyaltyService service){
        return new RemoveCardsFunction(service);
    }

    @Override
    public Object call(Object res) {
        Response response = (Response)res;
        // Rebuilding the source runs LoyaltyCardsLoadAction again on the new list.
        return this.service.cards.buildSource();
    }

}
