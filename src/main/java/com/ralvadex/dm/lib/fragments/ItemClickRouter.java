/*
 * Sends a tap on a list row to the OnTaxSelectedListener of FinesListFragment2, handing over the
 * Tax at the tapped position in its adapter; taps are dropped when no listener is attached.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickRouter implements AdapterView.OnItemClickListener {

    private final FinesListFragment2 fragment;

    private ItemClickRouter(FinesListFragment2 fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(FinesListFragment2 fragment) {
        return new ItemClickRouter(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.listener != null) {
            fragment.listener.onTaxSelected(fragment.adapter.getItem(position));
        }
    }

}
