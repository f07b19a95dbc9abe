/*
 * Calendar date-selection listener that passes the calendar view, the touched day and whether that
 * day is now selected straight to the dialog's handleRange.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

final class ServiceDateCalendarRangeListener implements OnDateSelectedListener {
    private final ServiceDateDialog dialog;

    private ServiceDateCalendarRangeListener(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static OnDateSelectedListener create(ServiceDateDialog dialog) {
        return new ServiceDateCalendarRangeListener(dialog);
    }

    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean selected) {
        dialog.handleRange(materialCalendarView, calendarDay, selected);
    }
}
