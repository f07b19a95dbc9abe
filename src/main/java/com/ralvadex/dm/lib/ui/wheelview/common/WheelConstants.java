/*
 * Fixed numbers the wheel widgets read instead of attributes: WheelItem takes its row height and
 * text size from here, and WheelView its snap duration.
 */
package com.ralvadex.dm.lib.ui.wheelview.common;

/**
 * Default sizes, timings and skin colours of the wheel list.
 */
public class WheelConstants
{
    /**
     * Height of one WheelItem row, in dp.
     */
    public static final int WHEEL_ITEM_HEIGHT = 45;
    
    /**
     * Text size of a WheelItem row, in sp.
     */
    public static final int WHEEL_TEXT_SIZE = 16;
    
    /**
     * Duration of the snap that centres the nearest row once scrolling stops, in ms.
     */
    public static final int WHEEL_SMOOTH_SCROLL_DURATION = 50;
    
    /**
     * ARGB colours with a full alpha byte, so all are opaque.
     */
    public static final int COMMON_BACKGROUND_COLOR = 0xFFE8E8E8;
    public static final int COMMON_HIGHLIGHT_COLOR = 0xFFF8F8F8;
    public static final int COMMON_DIVIDER_COLOR = 0xFFB0B0B0;
    public static final int COMMON_BORDER_COLOR = 0xFF505050;
    
    public static final int HOLO_DIVIDER_COLOR = 0xFF83CDE6;
    
}
