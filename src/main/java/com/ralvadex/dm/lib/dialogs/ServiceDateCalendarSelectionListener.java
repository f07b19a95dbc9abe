package com.ralvadex.dm.lib.dialogs;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.q;

/**
 * Calendar listener that passes the view and day, together with the selector given at creation, to
 * the dialog's handleSelection.
 */
final class ServiceDateCalendarSelectionListener implements q {
    private final ServiceDateDialog dialog;
    private final j selector;

    /**
     * The selector is fixed per instance, so a different selector needs a new listener.
     */
    private ServiceDateCalendarSelectionListener(ServiceDateDialog dialog, j selector) {
        this.dialog = dialog;
        this.selector = selector;
    }

    public static q create(ServiceDateDialog dialog, j selector) {
        return new ServiceDateCalendarSelectionListener(dialog, selector);
    }

    @Override
    public void a(MaterialCalendarView materialCalendarView, b_2 calendarDay) {
        dialog.handleSelection(selector, materialCalendarView, calendarDay);
    }
}
