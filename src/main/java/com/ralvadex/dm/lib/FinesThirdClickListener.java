/*
 * View click listener bound to a FinesTaxesPrepaymentActivity that forwards every clicked view to
 * the activity's handleThirdClick. The activity reference is its only state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesThirdClickListener implements View.OnClickListener {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesThirdClickListener(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesThirdClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleThirdClick(view);
    }
}
