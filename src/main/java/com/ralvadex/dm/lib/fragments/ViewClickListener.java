/*
 * Click listener that forwards each click, with the clicked view, to
 * CheckTaxesFragment.access$3300, using the fragment passed to create.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    private final CheckTaxesFragment fragment;

    private ViewClickListener(CheckTaxesFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CheckTaxesFragment fragment) {
        return new ViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        CheckTaxesFragment.access$3300(fragment, view);
    }
}
