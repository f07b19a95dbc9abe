/*
 * View click listener that holds a FinesTaxesPrepaymentActivity and passes each clicked view to
 * its handleFirstClick. It keeps no other state, so one instance can serve several views.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesFirstClickListener implements View.OnClickListener {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesFirstClickListener(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesFirstClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleFirstClick(view);
    }
}
