/*
 * View click listener that passes each click, with the clicked view, to the static
 * AutoPartsSendCallback.onSendClick for the instance captured by create.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class GarageDelegateClickListener implements View.OnClickListener {
    private final AutoPartsSendCallback presenter;

    private GarageDelegateClickListener(AutoPartsSendCallback presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AutoPartsSendCallback presenter) {
        return new GarageDelegateClickListener(presenter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AutoPartsSendCallback.onSendClick(this.presenter, view);
    }
}
