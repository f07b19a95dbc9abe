package com.ralvadex.dm.lib.fragments;

import android.view.View;

/**
 * Forwards a pay click to the fragment's listener with the current fine and push flag.
 */
final class PayClickListener2 implements View.OnClickListener {

    private final FineDetailFragment fragment;

    private PayClickListener2(final FineDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final FineDetailFragment fragment){
        return new PayClickListener2(fragment);
    }

    @Override
    public void onClick(final View view) {
        // A null listener, meaning the host did not implement the interface, silently drops the
        // click.
        if(this.fragment.listener != null) this.fragment.listener.onPayRequested(this.fragment.fine,this.fragment.fromPush);
    }

}
