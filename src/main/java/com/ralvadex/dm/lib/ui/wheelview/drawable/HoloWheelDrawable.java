/*
 * Draws the Holo wheel skin: a plain background plus two divider lines around the middle row. Each
 * colour falls back to a default when the style's value is -1, and with itemHeight 0 only the
 * background is drawn.
 */
package com.ralvadex.dm.lib.ui.wheelview.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralvadex.dm.lib.ui.wheelview.common.WheelConstants;
import com.ralvadex.dm.lib.ui.wheelview.widget.WheelView;

public class HoloWheelDrawable extends BaseWheelDrawable
{
    
    /**
     * This is separate from the base class's private paint of the same name, and it is the one
     * draw uses.
     */
    private Paint backgroundPaint;
    private Paint dividerPaint;
    
    private int visibleItems;
    private int itemHeight;
    
    public HoloWheelDrawable(int width, int height, WheelView.WheelViewStyle config, int visibleItems, int itemHeight)
    {
        super(width, height, config);
        this.visibleItems = visibleItems;
        this.itemHeight = itemHeight;
        
        initPaints();
    }
    
    private void initPaints()
    {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(config.backgroundColor != -1 ? config.backgroundColor : Color.WHITE);
        
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(3);
        dividerPaint.setColor(config.dividerColor != -1 ? config.dividerColor : WheelConstants.HOLO_DIVIDER_COLOR);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        // Background
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        
        if (itemHeight != 0)
        {
            // Divider lines
            canvas.drawLine(
                0,
                itemHeight * (visibleItems / 2),
                width,
                itemHeight * (visibleItems / 2),
                dividerPaint
            );
            
            canvas.drawLine(
                0,
                itemHeight * (visibleItems / 2 + 1),
                width,
                itemHeight * (visibleItems / 2 + 1),
                dividerPaint
            );
        }
    }
    
}
