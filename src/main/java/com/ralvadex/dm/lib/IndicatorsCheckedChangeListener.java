/*
 * RadioGroup listener that forwards each checked-change event to the bound IndicatorsNewActivity's
 * handleCheckedChange. It passes the group and the id of the newly checked button, which Android
 * sets to -1 when the selection is cleared.
 */
package com.ralvadex.dm.lib;

import android.widget.RadioGroup;

final class IndicatorsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final IndicatorsNewActivity activity;

    private IndicatorsCheckedChangeListener(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(final IndicatorsNewActivity activity) {
        return new IndicatorsCheckedChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int checked) {
        activity.handleCheckedChange(radioGroup, checked);
    }
}
