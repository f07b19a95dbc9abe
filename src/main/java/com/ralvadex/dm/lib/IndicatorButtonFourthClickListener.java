/*
 * View click listener bound to an IndicatorsNewActivity.IndicatorDialog rather than to the
 * activity itself. Every click passes the clicked view to the dialog's handleFourthClick.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class IndicatorButtonFourthClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity.IndicatorDialog handler;

    private IndicatorButtonFourthClickListener(final IndicatorsNewActivity.IndicatorDialog handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity.IndicatorDialog handler) {
        return new IndicatorButtonFourthClickListener(handler);
    }

    @Override
    public void onClick(final View view) {
        handler.handleFourthClick(view);
    }
}
