/*
 * A bold, centred 12sp text view used as a price marker. The background drawable and text colour
 * are picked together from the selected flag, so the two always match.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

/**
 * Price label drawn as a gas station marker on the map. The selected station gets the accent
 * bubble; the others get the plain one.
 */
public class AZSPriceBubble extends TextView {

    public AZSPriceBubble(Context context, boolean selected) {
        super(context);
        setBackgroundResource(selected ? R.drawable.azs_price_bubble_selected : R.drawable.azs_price_bubble);
        setTextColor(ContextCompat.getColor(context, selected ? R.color.azs_bubble_text_selected : R.color.azs_bubble_text));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Passing the current typeface keeps its family and only adds the bold style.
        setTypeface(getTypeface(), Typeface.BOLD);
        setGravity(Gravity.CENTER);
        // 6dp is turned into pixels and truncated. At density 2 that gives 12px of side padding
        // and 6px top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
