package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

/**
 * Callback that hands each emitted calendar day straight to the dialog's handleCalendarDay.
 */
final class ServiceDateCalendarDayCallback implements rx.b.b_2<b_2> {
    private final ServiceDateDialog dialog;

    private ServiceDateCalendarDayCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.b.b_2<b_2> create(ServiceDateDialog dialog) {
        return new ServiceDateCalendarDayCallback(dialog);
    }

    @Override
    public void call(b_2 calendarDay) {
        dialog.handleCalendarDay(calendarDay);
    }
}
