package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.b_2;

/**
 * Combiner for two calendar days; unlike the shared reducers it is bound to one dialog instance
 * because dayPair is an instance method.
 */
final class ServiceDateDayPairReducer
        implements rx.b.g<b_2, b_2, Object> {
    private final ServiceDateDialog dialog;

    private ServiceDateDayPairReducer(ServiceDateDialog dialog) {
        this.dialog = dialog;

    }

    public static rx.b.g<b_2, b_2, Object> create(ServiceDateDialog dialog) {
        return new ServiceDateDayPairReducer(dialog);
    }

    @Override
    public Object a(b_2 day, b_2 day2) {
        return dialog.dayPair(day, day2);
    }
}
