/*
 * Rebuilds a rounded-rectangle path whenever the view's size changes and clips every draw of the
 * image to it.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that draws its picture clipped to a rectangle with rounded corners (8dp), as used for
 * station logos and staff photos.
 */
public class RoundedImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    /**
     * Path and bounds are reused across size changes, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius never exceeds half the shorter side, so a small view becomes a circle.
        float radius = Math.min(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density, Math.min(w, h) / 2f);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // Example: at density 2 the radius is 16 px; a 20×20 px view gets min(16, 10) = 10 px, so
        // its corners meet in a circle.
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the clip keeps it from cutting off anything drawn on this
        // canvas after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
