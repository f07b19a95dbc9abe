package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.p;

/**
 * Calendar listener that passes the view, the day and its selected flag to the dialog's
 * handleRange.
 */
final class ServiceDateCalendarRangeListener implements p {
    private final ServiceDateDialog dialog;

    private ServiceDateCalendarRangeListener(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static p create(ServiceDateDialog dialog) {
        return new ServiceDateCalendarRangeListener(dialog);
    }

    @Override
    public void a(MaterialCalendarView materialCalendarView, b_2 calendarDay, boolean selected) {
        dialog.handleRange(materialCalendarView, calendarDay, selected);
    }
}
