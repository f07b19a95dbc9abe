/*
 * Lays out an image and a caption side by side, centred. The image starts hidden and appears only
 * once setImage gets a non-zero resource; setText sets the caption.
 */
package com.ralvadex.dm.lib.ui.wheelview.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.ui.wheelview.common.WheelConstants;

/**
 * Default wheel row: an optional image followed by a caption, centred in a row of fixed minimum
 * height.
 */
public class WheelItem extends LinearLayout
{
    private ImageView image;
    private TextView text;
    
    public WheelItem(Context context)
    {
        super(context);
        
        init();
    }
    
    private void init()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The minimum height is 45 dp in pixels, 90 px at density 2, so rows stay that tall even
        // with a short caption.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            WheelConstants.WHEEL_ITEM_HEIGHT, getResources().getDisplayMetrics()));
        
        // The image stays hidden until setImage gives it a resource.
        image = new ImageView(getContext());
        // GONE rather than INVISIBLE, so the hidden image takes no space and the caption alone is
        // centred.
        image.setVisibility(View.GONE);
        addView(image, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, WheelConstants.WHEEL_TEXT_SIZE);
        text.setGravity(Gravity.CENTER);
        // A single line keeps rows at one height, which matters because WheelView measures only
        // its first row.
        text.setSingleLine(true);
        addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Shows the drawable resource resId before the caption; 0 hides the image.
     */
    public void setImage(int resId)
    {
        if (resId == 0)
        {
            // The drawable is cleared as well as hidden, so the old picture is released.
            image.setImageDrawable(null);
            image.setVisibility(View.GONE);
        }
        else
        {
            image.setImageResource(resId);
            image.setVisibility(View.VISIBLE);
        }
    }
    
    public void setText(CharSequence value)
    {
        text.setText(value);
    }
    
}
