/*
 * Draws the Common wheel skin: a background, a highlight band with divider lines around the middle
 * row, fading shadows over the top and bottom rows, and thick side borders. All positions come
 * from itemHeight and visibleItems, and when itemHeight is 0 only the background is painted. Its
 * private initPaints runs in addition to the base class's, because the base constructor calls its
 * own private version first.
 */
package com.ralvadex.dm.lib.ui.wheelview.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.ralvadex.dm.lib.ui.wheelview.common.WheelConstants;
import com.ralvadex.dm.lib.ui.wheelview.widget.WheelView;

public class CommonWheelDrawable extends BaseWheelDrawable
{
    /**
     * GradientDrawable spreads these three colours evenly along its orientation, so each shadow
     * starts with the first colour at the outer edge of the wheel.
     */
    private static final int[] GRADIENT_COLORS = {0xff111111, 0x00aaaaaa, 0x00aaaaaa};
    
    private GradientDrawable topShadow = new GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        GRADIENT_COLORS
    );
    private GradientDrawable bottomShadow = new GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        GRADIENT_COLORS
    );
    
    private Paint backgroundPaint2;
    private Paint highlightPaint;
    private Paint dividerPaint;
    private Paint borderPaint;
    
    private int visibleItems;
    private int itemHeight;
    
    public CommonWheelDrawable(int width, int height, WheelView.WheelViewStyle config, int visibleItems, int itemHeight)
    {
        super(width, height, config);
        this.visibleItems = visibleItems;
        this.itemHeight = itemHeight;
        
        initPaints();
    }
    
    private void initPaints()
    {
        backgroundPaint2 = new Paint();
        // Falls back to the Common skin's background constant when the style's colour is -1.
        backgroundPaint2.setColor(config.backgroundColor != -1 ? config.backgroundColor : WheelConstants.COMMON_BACKGROUND_COLOR);

        highlightPaint = new Paint();
        highlightPaint.setColor(WheelConstants.COMMON_HIGHLIGHT_COLOR);
        
        dividerPaint = new Paint();
        dividerPaint.setColor(WheelConstants.COMMON_DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(2);
        
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(WheelConstants.COMMON_BORDER_COLOR);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        // Background
        canvas.drawRect(0, 0, width, height, backgroundPaint2);
        
        // Highlighted area
        if (itemHeight != 0)
        {
            // The band covers the middle row. With visibleItems 5 and itemHeight 40 it runs from y
            // 80 to y 120, and the two dividers sit on those lines.
            canvas.drawRect(
                0,
                itemHeight * (visibleItems / 2),
                width,
                itemHeight * (visibleItems / 2 + 1),
                highlightPaint
            );
            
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
            
            // Shadow
            topShadow.setBounds(0, 0, width, itemHeight);
            topShadow.draw(canvas);
            
            // Mirrors the top shadow over the last row's height.
            bottomShadow.setBounds(0, height - itemHeight, width, height);
            bottomShadow.draw(canvas);
            
            // Border
            canvas.drawLine(0, 0, 0, height, borderPaint);
            canvas.drawLine(width, 0, width, height, borderPaint);
        }
    }
    
}
