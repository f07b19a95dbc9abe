/*
 * View click listener that routes every click, with the clicked view, to
 * AutoPartsRequestPresenter.onBackArrowClick for the presenter captured by create.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class ThirdClickListener implements View.OnClickListener {
    private final AutoPartsRequestPresenter presenter;

    private ThirdClickListener(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AutoPartsRequestPresenter presenter) {
        return new ThirdClickListener(presenter);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AutoPartsRequestPresenter.onBackArrowClick(this.presenter, view);
    }
}
