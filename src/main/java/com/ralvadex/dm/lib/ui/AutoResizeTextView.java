/*
 * Fits its text to the available height. onTextChanged requests a layout. onLayout then measures
 * the text with a StaticLayout, starting at maxTextSize and shrinking one pixel at a time. The
 * chosen size is applied through super.setTextSize, so the public setTextSize, which records the
 * upper bound, is never triggered by the fitting itself.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that shrinks its text, down to 8sp, until the whole text fits its height. The size set
 * in the layout is the largest size used, and each new text or size starts from it again.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * The upper bound in pixels. It is taken from the size after construction and updated on every
     * public setTextSize call.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Forces onLayout to run again, so the fitting is redone for the new text.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Compound padding includes space taken by compound drawables, so only the text area is
        // measured.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the view has a size, or with empty text, the current text size is kept.
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        // Steps down one pixel at a time while the laid-out text is taller than the view.
        while (size > minTextSize && measureHeight(size, width) > height) {
            size -= 1f;
        }
        if (size != getTextSize()) {
            // Calls the parent directly so maxTextSize keeps its value. The equality check avoids
            // starting another layout pass when nothing changed.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Any size set from outside becomes the new largest size to start fitting from.
        maxTextSize = getTextSize();
    }

    private int measureHeight(float textSize, int width) {
        // Measures with a copy so the view's own paint keeps its current size.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight();
    }
}
