/*
 * Null-tolerant emptiness check that lets the wheel classes guard data lists with one call.
 */
package com.ralvadex.dm.lib.ui.wheelview.util;

import java.util.Collection;

/**
 * Small helpers shared by the wheel list classes.
 */
public class WheelUtils
{
    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection)
    {
        return collection == null || collection.isEmpty();
    }
    
}
