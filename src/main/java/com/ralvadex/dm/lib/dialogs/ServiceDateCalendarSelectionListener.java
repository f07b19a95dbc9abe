/*
 * Month-change listener for the calendar: on each page switch it calls the dialog's
 * handleSelection with the decorator given at creation, the calendar view and the new month's
 * CalendarDay.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

final class ServiceDateCalendarSelectionListener implements OnMonthChangedListener {
    private final ServiceDateDialog dialog;
    /**
     * Fixed at creation and passed unchanged on every month change, so all calls share the same
     * decorator instance.
     */
    private final DayViewDecorator selector;

    private ServiceDateCalendarSelectionListener(ServiceDateDialog dialog, DayViewDecorator selector) {
        this.dialog = dialog;
        this.selector = selector;
    }

    public static OnMonthChangedListener create(ServiceDateDialog dialog, DayViewDecorator selector) {
        return new ServiceDateCalendarSelectionListener(dialog, selector);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
        dialog.handleSelection(selector, materialCalendarView, calendarDay);
    }
}
