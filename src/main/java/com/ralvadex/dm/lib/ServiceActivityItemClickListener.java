/*
 * List item click listener bound to one ServiceActivity; it forwards every click, with its parent,
 * view, position and id unchanged, to that activity's handleItemClick.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.AdapterView;

final class ServiceActivityItemClickListener implements AdapterView.OnItemClickListener {
    private final ServiceActivity activity;

    private ServiceActivityItemClickListener(ServiceActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(ServiceActivity activity) {
        return new ServiceActivityItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.handleItemClick(parent, view, position, id);
    }
}
