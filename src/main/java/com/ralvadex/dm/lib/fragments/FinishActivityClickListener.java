/*
 * Click listener that finishes the activity hosting the given dealer tab. The tab gives it to the
 * success dialog shown after a buy request is sent.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {

    private final AccessoryDetailFragment.AccessoryPagerAdapter.DealerTabFragment fragment;

    private FinishActivityClickListener(AccessoryDetailFragment.AccessoryPagerAdapter.DealerTabFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(
            AccessoryDetailFragment.AccessoryPagerAdapter.DealerTabFragment fragment) {
        return new FinishActivityClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Fragment.getActivity() returns null when the fragment is not attached, so this expects
        // the click while the tab is attached.
        fragment.getActivity().finish();
    }
}
