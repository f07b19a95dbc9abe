/*
 * RxJava action that forwards each emitted item to AutoPartsRequestPresenter.onDealerSelected,
 * together with the presenter captured at creation.
 */
package com.ralvadex.dm.lib.profile;

import com.ralvadex.dm.lib.domain.Dealer;

final class DealerSelectAction implements rx.functions.Action1 {
    private final AutoPartsRequestPresenter presenter;

    private DealerSelectAction(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(AutoPartsRequestPresenter presenter) {
        return new DealerSelectAction(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The item must be a Dealer; anything else throws ClassCastException.
        AutoPartsRequestPresenter.onDealerSelected(this.presenter, (Dealer) obj);
    }
}
