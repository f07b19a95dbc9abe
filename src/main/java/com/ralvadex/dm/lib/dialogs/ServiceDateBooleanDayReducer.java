package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

/**
 * Shared stateless reducer that combines a Boolean and a calendar day through
 * ServiceDateDialog.booleanDay.
 */
final class ServiceDateBooleanDayReducer
        implements rx.b.g<Boolean, b_2, Boolean> {

    private static final ServiceDateBooleanDayReducer instance =
            new ServiceDateBooleanDayReducer();

    private ServiceDateBooleanDayReducer() {
    }

    public static rx.b.g<Boolean, b_2, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean a(Boolean aBoolean, b_2 calendarDay) {
        return ServiceDateDialog.booleanDay(aBoolean, calendarDay);
    }
}
