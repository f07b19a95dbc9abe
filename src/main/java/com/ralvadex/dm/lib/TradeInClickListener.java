/*
 * Click listener bound to one trade-in activity that sends every click, with the clicked view, to
 * that activity's onTradeInClicked.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class TradeInClickListener implements View.OnClickListener {
    private final ToyotaCityTradeInActivity activity;

    private TradeInClickListener(ToyotaCityTradeInActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ToyotaCityTradeInActivity activity) {
        return new TradeInClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onTradeInClicked(v);
    }
}
