/*
 * Rx action that hands each emitted dealer list to the dialog's sortAndShowDealers;
 * DealerSelectDialog observes on the main thread before subscribing it, so the view update runs
 * there.
 */
package com.ralvadex.dm.lib.dialogs;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

final class DealerListCallback implements rx.functions.Action1<List<Dealer>> {
    private final DealerSelectDialog dialog;

    private DealerListCallback(DealerSelectDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<List<Dealer>> create(DealerSelectDialog dialog) {
        return new DealerListCallback(dialog);
    }

    @Override
    public void call(List<Dealer> dealers) {
        dialog.sortAndShowDealers(dealers);
    }
}
