package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

/**
 * Callback that hands each emitted calendar day straight to the dialog's handleDay.
 */
final class ServiceDateDayCallback implements rx.b.b_2<b_2> {
    private final ServiceDateDialog dialog;

    private ServiceDateDayCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.b.b_2<b_2> create(ServiceDateDialog dialog) {
        return new ServiceDateDayCallback(dialog);
    }

    @Override
    public void call(b_2 calendarDay) {
        dialog.handleDay(calendarDay);
    }
}
