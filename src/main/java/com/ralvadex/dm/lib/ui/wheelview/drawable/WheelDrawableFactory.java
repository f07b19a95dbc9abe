/*
 * Chooses the wheel background drawable by skin. Common and Holo get their own drawables, and any
 * other skin gets the plain base drawable, which ignores visibleItems and itemHeight.
 */
package com.ralvadex.dm.lib.ui.wheelview.drawable;

import android.graphics.drawable.Drawable;

import com.ralvadex.dm.lib.ui.wheelview.widget.WheelView;

public class WheelDrawableFactory
{
    public static Drawable create(WheelView.Skin style, int width, int height, WheelView.WheelViewStyle config, int visibleItems, int itemHeight)
    {
        return
        (
            style.equals(WheelView.Skin.Common) ? new CommonWheelDrawable(width, height, config, visibleItems, itemHeight) :
            
            style.equals(WheelView.Skin.Holo) ? new HoloWheelDrawable(width, height, config, visibleItems, itemHeight) :
            
            new BaseWheelDrawable(width, height, config)
        );
    }
    
}
