/*
 * Handles the pay button of TaxDetailFragment by passing the fragment's tax and fromPush flag to
 * its OnPayClickListener; it does nothing when the host doesn't implement that interface.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
    private final TaxDetailFragment fragment;

    private PayClickListener(TaxDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TaxDetailFragment fragment) {
        return new PayClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onPay(fragment.tax, fragment.fromPush);
        }
    }

}
