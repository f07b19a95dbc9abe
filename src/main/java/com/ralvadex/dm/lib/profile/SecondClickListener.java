/*
 * View click listener that routes every click, with the clicked view, to
 * AutoPartsRequestPresenter.onBackButtonClick for the presenter captured by create.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class SecondClickListener implements View.OnClickListener {
    private final AutoPartsRequestPresenter presenter;

    private SecondClickListener(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AutoPartsRequestPresenter presenter) {
        return new SecondClickListener(presenter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AutoPartsRequestPresenter.onBackButtonClick(this.presenter, view);
    }
}
