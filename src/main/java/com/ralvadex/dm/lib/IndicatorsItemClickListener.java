/*
 * AdapterView item click listener that passes the adapter view, the clicked row view, the position
 * and the row id unchanged to the bound IndicatorsNewActivity's handleItemClick. The arguments
 * keep the order Android supplies them in.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.AdapterView;

final class IndicatorsItemClickListener implements AdapterView.OnItemClickListener {
    private final IndicatorsNewActivity activity;

    private IndicatorsItemClickListener(final IndicatorsNewActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(final IndicatorsNewActivity activity) {
        return new IndicatorsItemClickListener(activity);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        activity.handleItemClick(adapterView, view, position, id);
    }
}
