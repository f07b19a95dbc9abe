/*
 * Dialog click listener that calls requestBuy on the given dealer tab. showBuyConfirm passes it as
 * the listener of the buy confirmation yes/no dialog.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.DialogInterface;

final class BuyConfirmClickListener implements DialogInterface.OnClickListener {

    private final AccessoryDetailFragment.AccessoryPagerAdapter.DealerTabFragment fragment;

    private BuyConfirmClickListener(AccessoryDetailFragment.AccessoryPagerAdapter.DealerTabFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(
            AccessoryDetailFragment.AccessoryPagerAdapter.DealerTabFragment fragment) {
        return new BuyConfirmClickListener(fragment);
    }

    /**
     * Ignores which button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestBuy();
    }
}
