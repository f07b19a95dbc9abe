/*
 * View click listener bound to a FinesTaxesPrepaymentActivity that forwards every clicked view to
 * the activity's handleSecondClick. The activity reference is its only state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class FinesSecondClickListener implements View.OnClickListener {
    private final FinesTaxesPrepaymentActivity activity;

    private FinesSecondClickListener(final FinesTaxesPrepaymentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final FinesTaxesPrepaymentActivity activity) {
        return new FinesSecondClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleSecondClick(view);
    }
}
