/*
 * A vertical row holding two code-built text views: a 12sp title above a 16sp value. Callers fill
 * them through setTitle and setText, and setEnabled changes clickability and opacity together.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row that opens a picker: a small title over the current choice. A disabled selector is dimmed
 * and does not react to taps.
 */
public class BaseSelector extends LinearLayout {

    private TextView titleView;
    private TextView textView;

    public BaseSelector(Context context) {
        super(context);
        init(context);
    }

    public BaseSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the two children exist before any setter is called.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Views are added in order, which puts the title above the value, both spanning the full
        // width.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Clickable follows enabled. Enabling makes the row clickable even if it was not clickable
        // before.
        setClickable(enabled);
        // Alpha on the container dims the title and the value together.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
