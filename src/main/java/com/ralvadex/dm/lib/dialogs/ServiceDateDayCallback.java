/*
 * Rx action that forwards each emitted CalendarDay to the dialog's handleDay; it is built only
 * through create, because the constructor is private.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.CalendarDay;

final class ServiceDateDayCallback implements rx.functions.Action1<CalendarDay> {
    private final ServiceDateDialog dialog;

    private ServiceDateDayCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<CalendarDay> create(ServiceDateDialog dialog) {
        return new ServiceDateDayCallback(dialog);
    }

    @Override
    public void call(CalendarDay calendarDay) {
        dialog.handleDay(calendarDay);
    }
}
