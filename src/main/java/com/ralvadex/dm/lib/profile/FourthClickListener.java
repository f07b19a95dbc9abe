/*
 * View click listener that routes every click, with the clicked view, to
 * AutoPartsRequestPresenter.onForwardArrowClick for the presenter captured by create.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class FourthClickListener implements View.OnClickListener {
    private final AutoPartsRequestPresenter presenter;

    private FourthClickListener(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AutoPartsRequestPresenter presenter) {
        return new FourthClickListener(presenter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AutoPartsRequestPresenter.onForwardArrowClick(this.presenter, view);
    }
}
