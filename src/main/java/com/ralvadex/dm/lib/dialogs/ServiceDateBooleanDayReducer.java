/*
 * Stateless two-argument Rx function that combines a Boolean and a CalendarDay into a Boolean by
 * delegating to the static ServiceDateDialog.booleanDay; holding no state, one shared instance
 * from getInstance serves every caller.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.CalendarDay;

final class ServiceDateBooleanDayReducer
        implements rx.functions.Func2<Boolean, CalendarDay, Boolean> {

    private static final ServiceDateBooleanDayReducer instance =
            new ServiceDateBooleanDayReducer();

    private ServiceDateBooleanDayReducer() {
    }

    public static rx.functions.Func2<Boolean, CalendarDay, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean call(Boolean aBoolean, CalendarDay calendarDay) {
        return ServiceDateDialog.booleanDay(aBoolean, calendarDay);
    }
}
