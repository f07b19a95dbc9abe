/*
 * View click listener holding an IndicatorsNewActivity that passes each clicked view to the
 * activity's handleSecondClick and keeps no other state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class IndicatorsSecondClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity activity;

    private IndicatorsSecondClickListener(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity activity) {
        return new IndicatorsSecondClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleSecondClick(view);
    }
}
