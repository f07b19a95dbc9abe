/*
 * View click listener holding an IndicatorsNewActivity that passes each clicked view to the
 * activity's handleThirdClick and keeps no other state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class IndicatorsThirdClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity activity;

    private IndicatorsThirdClickListener(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity activity) {
        return new IndicatorsThirdClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleThirdClick(view);
    }
}
