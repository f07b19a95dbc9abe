/*
 * Two-argument Rx function that combines a pair of CalendarDay values into an Object by calling
 * dayPair on the dialog captured at creation, unlike the static reducers, which need no instance.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.CalendarDay;

final class ServiceDateDayPairReducer
        implements rx.functions.Func2<CalendarDay, CalendarDay, Object> {
    private final ServiceDateDialog dialog;

    private ServiceDateDayPairReducer(ServiceDateDialog dialog) {
        this.dialog = dialog;

    }

    public static rx.functions.Func2<CalendarDay, CalendarDay, Object> create(ServiceDateDialog dialog) {
        return new ServiceDateDayPairReducer(dialog);
    }

    @Override
    public Object call(CalendarDay day, CalendarDay day2) {
        return dialog.dayPair(day, day2);
    }
}
