package com.ralvadex.dm.lib.ui.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose drawing is scaled about its own centre by setScaleBoth; a scale of 1.0 leaves it
 * unchanged.
 */
public class CarouselLayout extends FrameLayout {

    private float scale = 1.0f;

    public CarouselLayout(Context context) {
        super(context);
    }

    public CarouselLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the scale applied around the centre of this view when it is drawn.
     *
     * @param scale the value to scale by
     */
    public void setScaleBoth(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // The scale is applied before super.onDraw so the content is drawn scaled. The pivot uses
        // integer halves, so a 301-pixel width pivots at 150.
        canvas.scale(scale, scale, width / 2, height / 2);
        super.onDraw(canvas);
    }
}
