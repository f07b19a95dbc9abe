/*
 * View click listener bound to an IndicatorsNewActivity.IndicatorDialog rather than to the
 * activity itself. Every click passes the clicked view to the dialog's handleSecondClick.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class IndicatorButtonSecondClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity.IndicatorDialog handler;

    private IndicatorButtonSecondClickListener(final IndicatorsNewActivity.IndicatorDialog handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity.IndicatorDialog handler) {
        return new IndicatorButtonSecondClickListener(handler);
    }

    @Override
    public void onClick(final View view) {
        handler.handleSecondClick(view);
    }
}
