/*
 * Side effect run on every loaded card list. It keeps the service's selectedCard in step with the
 * server list, and every change goes through setValue so the selection's subscribers are notified.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.sys.ReplayValue;

import java.util.List;

import rx.functions.Action1;

final class LoyaltyCardsLoadAction implements Action1 {

    private final LoyaltyService service;

    private LoyaltyCardsLoadAction(LoyaltyService service) {
        this.service = service;
    }

    public static Action1 create(LoyaltyService service) {
        return new LoyaltyCardsLoadAction(service);
    }

    @Override
    public void call(Object cards) {
        List<LoyaltyUserData> cardsList = (List<LoyaltyUserData>) cards;
        // An empty list leaves the selection unchanged, including a previously selected card.
        if (!cardsList.isEmpty()) {
            // With no card selected yet, pick the last one; otherwise refresh the selected card from the new list
            if (this.service.selectedCard.value.isNull()) {
                ((ReplayValue) this.service.selectedCard).setValue(cardsList.get(cardsList.size() - 1));
            } else {
                // Looks up the currently selected id in the fresh list and stores whatever
                // LoyaltyUserData.find returns.
                this.service.selectedCard.setValue(LoyaltyUserData.find(cardsList, this.service.selectedCard.value.id));
            }
        }
    }

}
