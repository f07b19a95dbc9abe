/*
 * Label with a marker view, inflated from a layout, that shows a placeholder read from the
 * empty_text styleable attribute whenever its value is empty.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppUtils;

public class PseudoSpinner extends RelativeLayout {

    private final String emptyText;
    private TextView text;
    private View mark;

    public PseudoSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pseudo_spinner_layout, this, true);

        text = (TextView) findViewById(R.id.pseudo_spinner_text);
        mark = findViewById(R.id.pseudo_spinner_mark);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pseudo_spinner, 0, 0);
        emptyText = a.getString(R.styleable.pseudo_spinner_empty_text);
        a.recycle();

        text.setText(emptyText);
    }

    public void setText(String value) {
        // Values that AppUtils.isEmptyString treats as empty restore the placeholder in a fixed
        // grey. Any other value uses the main text colour, so the colour tells a set value from
        // the placeholder.
        if (AppUtils.isEmptyString(value)) {
            text.setText(emptyText);
            text.setTextColor(Color.parseColor("#555555"));
        } else {
            text.setText(value);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main));
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

}
