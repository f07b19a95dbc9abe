package com.ralvadex.dm.lib.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Holds the fragment itself, so it always reads the current listener and adapter rather than
 * copies made at creation.
 */
final class FinesItemClickListener implements AdapterView.OnItemClickListener {

    private final FinesListFragment fragment;

    private FinesItemClickListener(FinesListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(FinesListFragment fragment) {
        return new FinesItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        // The footer row's position lies past the adapter's items, so it is not passed to
        // getItem, which is given the raw list position.
        if (fragment.listener != null && position < fragment.adapter.getCount()) {
            fragment.listener.onFineSelected(fragment.adapter.getItem(position));
        }
    }

}
