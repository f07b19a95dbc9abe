package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

/**
 * Callback that hands each emitted calendar day straight to the dialog's handleDaySelect.
 */
final class ServiceDateDaySelectCallback implements rx.b.b_2<b_2> {
    private final ServiceDateDialog dialog;

    private ServiceDateDaySelectCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.b.b_2<b_2> create(ServiceDateDialog dialog) {
        return new ServiceDateDaySelectCallback(dialog);
    }

    @Override
    public void call(b_2 calendarDay) {
        dialog.handleDaySelect(calendarDay);
    }
}
