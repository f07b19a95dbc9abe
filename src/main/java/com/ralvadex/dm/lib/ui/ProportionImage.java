/*
 * Image view whose height follows its drawable's aspect ratio at whatever width it is offered.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionImage extends ImageView {

    public ProportionImage(Context context) {
        super(context);
    }

    public ProportionImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width  = MeasureSpec.getSize(widthMeasureSpec);
        if (getDrawable()!=null) {
            // Height equals width × intrinsic height ÷ intrinsic width, so a 400 px width with a
            // 200×100 drawable measures 400×200. Without a drawable, normal measurement applies.
            setMeasuredDimension(width, width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
