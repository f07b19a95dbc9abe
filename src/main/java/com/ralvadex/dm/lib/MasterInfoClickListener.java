/*
 * View click listener that passes each clicked view to the bound MasterInfoActivity's handleClick
 * and keeps no other state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class MasterInfoClickListener implements View.OnClickListener {
    private final MasterInfoActivity activity;

    private MasterInfoClickListener(MasterInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MasterInfoActivity activity) {
        return new MasterInfoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleClick(view);
    }
}
