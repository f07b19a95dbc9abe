/*
 * View click listener holding an IndicatorsNewActivity that passes each clicked view to the
 * activity's handleFirstClick and keeps no other state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class IndicatorsFirstClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity activity;

    private IndicatorsFirstClickListener(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity activity) {
        return new IndicatorsFirstClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleFirstClick(view);
    }
}
