/*
 * Forwards clicks on a tile's replay icon to the listener stored by setOnReplayClickListener. It
 * reads that listener at click time and does nothing while none is set.
 */
package com.ralvadex.dm.lib.ui;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
    private final PhotoItemView owner;

    private ReplayClickListener(PhotoItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.replayClickListener != null) {
            owner.replayClickListener.onClick(view);
        }
    }

    public static View.OnClickListener create(PhotoItemView owner) {
        return new ReplayClickListener(owner);
    }
}
