/*
 * View click listener that ties one IndicatorItem.IndicatorTextItem to an IndicatorDialog. A click
 * calls handleTextItemClick with that stored item and the clicked view, so each text item needs
 * its own listener instance.
 */
package com.ralvadex.dm.lib;

import android.view.View;

import com.ralvadex.dm.lib.domain.IndicatorItem;

final class IndicatorTextItemClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity.IndicatorDialog handler;
    private final IndicatorItem.IndicatorTextItem item;

    private IndicatorTextItemClickListener(final IndicatorsNewActivity.IndicatorDialog handler, final IndicatorItem.IndicatorTextItem item) {
        this.handler = handler;
        this.item = item;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity.IndicatorDialog handler, final IndicatorItem.IndicatorTextItem item) {
        return new IndicatorTextItemClickListener(handler, item);
    }

    @Override
    public void onClick(final View view) {
        // The item goes first and the view second.
        handler.handleTextItemClick(item, view);
    }
}
