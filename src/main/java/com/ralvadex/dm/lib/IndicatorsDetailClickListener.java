/*
 * View click listener that stores three views fixed at creation: a plain view, an ImageView and a
 * second view. On each click it passes them to IndicatorsNewActivity.handleDetailClick, followed
 * by the view that was actually clicked.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.ImageView;

final class IndicatorsDetailClickListener implements View.OnClickListener {
    private final IndicatorsNewActivity activity;
    private final View view;
    private final ImageView imageView;
    private final View secondView;

    private IndicatorsDetailClickListener(final IndicatorsNewActivity activity,
                                          final View view, final ImageView imageView, final View secondView) {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.secondView = secondView;
    }

    public static View.OnClickListener create(final IndicatorsNewActivity activity,
                                              final View view, final ImageView imageView,
                                              final View secondView) {
        return new IndicatorsDetailClickListener(activity,view, imageView, secondView);
    }

    @Override
    public void onClick(final View linearLayout) {
        // The clicked view is passed last, after the three stored ones, even though the
        // constructor takes only the stored three.
        activity.handleDetailClick(view,imageView,secondView,linearLayout);
    }
}
