/*
 * View click listener that holds one view fixed at creation. On each click it calls the activity's
 * handleViewClick with that stored view first and the clicked view second.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class IndicatorsViewClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity activity;
    private final View view;

    private IndicatorsViewClickListener(final IndicatorsNewActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity activity, final View view) {
        return new IndicatorsViewClickListener(activity, view);
    }

    @Override
    public void onClick(final View selected) {
        activity.handleViewClick(view, selected);
    }
}
