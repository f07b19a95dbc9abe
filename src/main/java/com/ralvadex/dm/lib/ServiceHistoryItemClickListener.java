/*
 * List item click listener bound to one ServiceHistoryActivity; it forwards every click, with its
 * parent, view, position and id unchanged, to that activity's handleItemClick.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.AdapterView;

final class ServiceHistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final ServiceHistoryActivity activity;

    private ServiceHistoryItemClickListener(ServiceHistoryActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(ServiceHistoryActivity activity) {
        return new ServiceHistoryItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.handleItemClick(parent, view, position, id);
    }
}
