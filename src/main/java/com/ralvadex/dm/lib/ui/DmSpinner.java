/*
 * Wraps a drop-down Spinner in a frame so it is placed as one view; the inner spinner is built in
 * code and exposed through getSpinner.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Spinner;

/**
 * A framed spinner, as the stock screens show it above their carousels; callers set the adapter
 * and listener on the inner Spinner.
 */
public class DmSpinner extends FrameLayout {

    private final Spinner spinner;

    public DmSpinner(Context context) {
        this(context, null);
    }

    public DmSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes reach the frame only; the inner spinner is always in drop-down mode.
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Spinner getSpinner() {
        return spinner;
    }
}
