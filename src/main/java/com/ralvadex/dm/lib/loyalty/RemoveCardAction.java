/*
 * Runs after a card is deleted and resets the selection to the NULL placeholder, whichever card
 * was removed.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;

import retrofit.client.Response;

import rx.functions.Action1;

final class RemoveCardAction  implements Action1{

    private final LoyaltyService service;

    private RemoveCardAction(LoyaltyService service){
        this.service = service;
    }

    public static Action1 create(LoyaltyService service){
        return new RemoveCardAction(service);
    }

    @Override
    public void call(final Object res) {
        Response response = (Response)res;
        // The following reload then selects the last card of the new list, if the list is not
        // empty.
        this.service.selectedCard.setValue(LoyaltyUserData.NULL);
        return;
    }
}
