/*
 * Horizontal tab strip that paints a coloured bar under the selected tab title and a thin bottom
 * border across its full width. A pager drives it through onPageScrolled with the current tab
 * index and scroll fraction. onDraw slides the bar's edges and blends its colour from that tab
 * toward the next. Colours come from a custom colorizer when set, otherwise from a default one
 * cycling through an array. setSelectedIndicatorColors clears the custom one.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class TabStripIndicator extends LinearLayout {
    private final int bottomBorderThickness;
    private final Paint borderPaint;
    private final int bottomBorderColor;
    private final int indicatorThickness;
    private final Paint indicatorPaint;

    private SlidingTabLayout.TabColorizer customColorizer;
    private final SimpleTabColorizer defaultColorizer;

    private int selectedPosition;
    private float positionOffset;

    TabStripIndicator(Context context) {
        this(context, null);
    }

    TabStripIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so the bar would never be painted without this.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // The border is the theme foreground colour at alpha 0x26, about 15% opacity.
        bottomBorderColor = withAlpha(themeForegroundColor, (byte)0x26);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setColors(0xFF33B5E5);

        // At 0 dp this is 0 px, so the border rectangle drawn in onDraw has zero height.
        bottomBorderThickness = (int) (0.0f * density);
        borderPaint = new Paint();
        borderPaint.setColor(bottomBorderColor);

        // At density 2 the bar is 6 px tall.
        indicatorThickness = (int) (3.0f * density);
        indicatorPaint = new Paint();
    }

    void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    /**
     * position is the tab at the left edge of the scroll, and positionOffset runs from 0 to 1
     * toward the next tab.
     */
    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        if (childCount > 0) {
            // selectedPosition must be below the child count, or getChildAt returns null.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation only happens mid-scroll and when a next tab exists. At the last tab
            // the bar stays put.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Example: current left 0, next left 100 and offset 0.25 give a bar left of 25.
                left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, borderPaint);
    }

    private static int withAlpha(int color, byte alpha) {
        return android.graphics.Color.argb(alpha, android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }

    /**
     * ratio weights color1. With ratio 0.25, a red channel of 200 in color1 and 0 in color2 gives
     * 50.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Alpha is not blended, so the result is always opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap around the array: with three colours, position 4 gets colors[1]. The
            // array must be non-empty.
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }
    }
}
