/*
 * Stateless Rx function that maps each b_2 value to the result of its c() call; holding no state,
 * one shared instance from getInstance serves every caller.
 */
package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

final class CalendarDayValueFunction
        implements rx.b.f<b_2, Object> {

    private static final CalendarDayValueFunction instance =
            new CalendarDayValueFunction();

    private CalendarDayValueFunction() {
    }

    public static rx.b.f<b_2, Object> getInstance() {
        return instance;
    }

    @Override
    public Object call(b_2 calendarDay) {
        return calendarDay.c();
    }
}
