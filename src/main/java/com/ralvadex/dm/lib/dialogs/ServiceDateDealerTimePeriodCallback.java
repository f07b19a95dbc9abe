/*
 * Rx action that hands each emitted DealerTimePeriod to the dialog's handleDealerTimePeriod, one
 * call per emission, keeping only the dialog reference given to create.
 */
package com.ralvadex.dm.lib.dialogs;

import com.ralvadex.dm.lib.domain.DealerTimePeriod;

final class ServiceDateDealerTimePeriodCallback implements rx.functions.Action1<DealerTimePeriod> {
    private final ServiceDateDialog dialog;

    private ServiceDateDealerTimePeriodCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<DealerTimePeriod> create(ServiceDateDialog dialog) {
        return new ServiceDateDealerTimePeriodCallback(dialog);
    }

    @Override
    public void call(DealerTimePeriod dealerTimePeriod) {
        dialog.handleDealerTimePeriod(dealerTimePeriod);
    }
}
