/*
 * Rx action that forwards each emitted CalendarDay to the dialog's handleCalendarDay; it keeps
 * only the dialog reference, so every call goes to the dialog it was created for.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.CalendarDay;

final class ServiceDateCalendarDayCallback implements rx.functions.Action1<CalendarDay> {
    private final ServiceDateDialog dialog;

    private ServiceDateCalendarDayCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<CalendarDay> create(ServiceDateDialog dialog) {
        return new ServiceDateCalendarDayCallback(dialog);
    }

    @Override
    public void call(CalendarDay calendarDay) {
        dialog.handleCalendarDay(calendarDay);
    }
}
