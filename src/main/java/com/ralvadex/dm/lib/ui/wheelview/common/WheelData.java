/*
 * Holds an image resource id and a caption for one wheel row.
 */
package com.ralvadex.dm.lib.ui.wheelview.common;

/**
 * One row of an image wheel: a drawable resource and its caption.
 */
public class WheelData
{
    /**
     * Set only by the constructor and never changed afterwards.
     */
    private int image;
    private String text;
    
    public WheelData(int image, String text)
    {
        this.image = image;
        this.text = text;
    }
    
    /**
     * Drawable resource id of the row's image.
     */
    public int getImage()
    {
        return image;
    }
    
    public String getText()
    {
        return text;
    }
    
}
