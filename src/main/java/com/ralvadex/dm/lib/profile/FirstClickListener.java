/*
 * View click listener that routes every click, with the clicked view, to
 * AutoPartsRequestPresenter.onCommitButtonClick for the presenter captured by create.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class FirstClickListener implements View.OnClickListener {
    private final AutoPartsRequestPresenter presenter;

    private FirstClickListener(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AutoPartsRequestPresenter presenter) {
        return new FirstClickListener(presenter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AutoPartsRequestPresenter.onCommitButtonClick(this.presenter, view);
    }
}
