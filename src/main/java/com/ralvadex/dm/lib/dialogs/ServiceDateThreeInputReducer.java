/*
 * Stateless three-argument Rx function that combines a Boolean and two CalendarDay values into an
 * Object through the static ServiceDateDialog.threeInput; it holds nothing, so the single instance
 * from getInstance is shared.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.CalendarDay;

final class ServiceDateThreeInputReducer
        implements rx.functions.Func3<Boolean, CalendarDay, CalendarDay, Object> {

    private static final ServiceDateThreeInputReducer instance =
            new ServiceDateThreeInputReducer();

    private ServiceDateThreeInputReducer() {
    }

    public static rx.functions.Func3<Boolean, CalendarDay, CalendarDay, Object> getInstance() {
        return instance;
    }

    @Override
    public Object call(Boolean aBoolean, CalendarDay calendarDay, CalendarDay calendarDay2) {
        return ServiceDateDialog.threeInput(aBoolean, calendarDay, calendarDay2);
    }
}
