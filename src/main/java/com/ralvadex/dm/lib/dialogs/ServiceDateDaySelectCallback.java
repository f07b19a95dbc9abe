/*
 * Rx action that forwards each emitted CalendarDay to the dialog's handleDaySelect; the dialog
 * reference is final, so an instance always targets the dialog it was created with.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.CalendarDay;

final class ServiceDateDaySelectCallback implements rx.functions.Action1<CalendarDay> {
    private final ServiceDateDialog dialog;

    private ServiceDateDaySelectCallback(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static rx.functions.Action1<CalendarDay> create(ServiceDateDialog dialog) {
        return new ServiceDateDaySelectCallback(dialog);
    }

    @Override
    public void call(CalendarDay calendarDay) {
        dialog.handleDaySelect(calendarDay);
    }
}
