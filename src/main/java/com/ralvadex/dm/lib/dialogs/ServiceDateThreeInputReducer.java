package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

/**
 * Shared stateless combiner for a Boolean and two calendar days, delegating to
 * ServiceDateDialog.threeInput.
 */
final class ServiceDateThreeInputReducer
        implements rx.b.h<Boolean, b_2, b_2, Object> {

    private static final ServiceDateThreeInputReducer instance =
            new ServiceDateThreeInputReducer();

    private ServiceDateThreeInputReducer() {
    }

    public static rx.b.h<Boolean, b_2, b_2, Object> getInstance() {
        return instance;
    }

    @Override
    public Object a(Boolean aBoolean, b_2 calendarDay, b_2 calendarDay2) {
        return ServiceDateDialog.threeInput(aBoolean, calendarDay, calendarDay2);
    }
}
