package com.ralvadex.dm.lib.fragments;

import android.view.View;

/**
 * Pay button of FineDetailFragment: hands the fine to the host's listener, read at click time.
 */
final class PayClickListener2 implements View.OnClickListener {

    private final FineDetailFragment fragment;

    private PayClickListener2(FineDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(FineDetailFragment fragment) {
        return new PayClickListener2(fragment);
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onPayRequested(fragment.fine, fragment.fromPush);
        }
    }
}
