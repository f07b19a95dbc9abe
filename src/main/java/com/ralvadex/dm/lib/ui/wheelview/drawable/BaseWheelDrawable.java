/*
 * Paints a wheel's plain background as a rectangle of the configured colour over the given width
 * and height. It is also the drawable used for skins that have none of their own.
 */
package com.ralvadex.dm.lib.ui.wheelview.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.ralvadex.dm.lib.ui.wheelview.widget.WheelView;

public class BaseWheelDrawable extends Drawable
{
    protected WheelView.WheelViewStyle config;
    protected int height;
    protected int width;
    
    private Paint backgroundPaint;
    
    public BaseWheelDrawable(int width, int height, WheelView.WheelViewStyle config)
    {
        this.width = width;
        this.height = height;
        this.config = config;
        
        initPaints();
    }
    
    private void initPaints()
    {
        backgroundPaint = new Paint();
        // -1 in the style means no colour was set, so white is used.
        backgroundPaint.setColor(config.backgroundColor != -1 ? config.backgroundColor : Color.WHITE);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
    }

    /**
     * Alpha and colour filters are ignored, and getOpacity reports UNKNOWN rather than opaque or
     * transparent.
     */
    @Override
    public void setAlpha(int alpha)
    {
        // Do nothing;
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        // Do nothing;
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }
    
}
