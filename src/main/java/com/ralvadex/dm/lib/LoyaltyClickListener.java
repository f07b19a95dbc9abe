/*
 * View click listener that passes each clicked view to the bound LoyalityDetailActivity's
 * handleClick and keeps no state beyond that activity reference.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class LoyaltyClickListener implements View.OnClickListener {
    private final LoyalityDetailActivity activity;

    private LoyaltyClickListener(final LoyalityDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final LoyalityDetailActivity activity) {
        return new LoyaltyClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleClick(view);
    }
}
