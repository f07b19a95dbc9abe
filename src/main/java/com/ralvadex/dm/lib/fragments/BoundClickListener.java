/*
 * Forwards a click to the static AdvancedStockSearchFragment.showAvailabilityPicker, passing the
 * fragment captured when the listener was created together with the clicked view.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class BoundClickListener implements View.OnClickListener {
    private final AdvancedStockSearchFragment target;

    private BoundClickListener(AdvancedStockSearchFragment target) {
        this.target = target;
    }

    public static View.OnClickListener create(AdvancedStockSearchFragment target) {
        return new BoundClickListener(target);
    }

    @Override
    public void onClick(View v) {
        AdvancedStockSearchFragment.showAvailabilityPicker(target, v);
    }

}
