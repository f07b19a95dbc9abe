/*
 * View click listener that passes each clicked view to the bound LoyalitySpendActivity's
 * handleSpendClick and keeps no other state.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class LoyaltySpendClickListener implements View.OnClickListener {
    private final LoyalitySpendActivity activity;

    private LoyaltySpendClickListener(final LoyalitySpendActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final LoyalitySpendActivity activity) {
        return new LoyaltySpendClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.handleSpendClick(view);
    }
}
