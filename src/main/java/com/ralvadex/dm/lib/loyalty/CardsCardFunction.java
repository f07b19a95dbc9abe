/*
 * flatMap step in observeSelectedCard that ignores the incoming card list and switches to the
 * selected card's current value.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import java.util.List;

import rx.functions.Func1;

final class CardsCardFunction implements Func1 {

    private final LoyaltyService service;

    private CardsCardFunction(final LoyaltyService service){
        this.service = service;
    }

    public static Func1 create(final LoyaltyService service){
        return new CardsCardFunction(service);
    }

    @Override
    public Object call(final Object cards) {
        List<LoyaltyUserData> cardsList = (List<LoyaltyUserData>)cards;
        // flatMap expects an Observable back, so getFirst's result is used as the next stream.
        return this.service.selectedCard.getFirst();
    }

}
