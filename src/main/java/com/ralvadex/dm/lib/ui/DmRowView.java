/*
 * Shows one labelled form value, with the hint standing in while no value is set. The constructor
 * inflates the two text lines, reads title and hint from XML attributes and starts on the hint.
 * setText and clear then switch between value and hint, and hintShown records which one the value
 * line holds so getText can tell them apart.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppUtils;

/**
 * A form row: a title line over a value line. Without a value the row shows its hint in grey, so
 * a search form reads "Brand: any" until a value is picked.
 */
public class DmRowView extends LinearLayout {

    private final TextView title;
    private final TextView content;
    private final String hint;
    /**
     * True while the value line holds the hint rather than a value; getText relies on it.
     */
    private boolean hintShown;

    public DmRowView(Context context) {
        this(context, null);
    }

    public DmRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's views into this row, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dm_row_view, this, true);
        title = (TextView) findViewById(R.id.dm_row_title);
        content = (TextView) findViewById(R.id.dm_row_content);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DmRowView, 0, 0);
        title.setText(a.getString(R.styleable.DmRowView_row_title));
        hint = a.getString(R.styleable.DmRowView_row_hint);
        a.recycle();
        // Called last so the row starts on the hint in its grey colour.
        clear();
    }

    public void setTitle(int titleRes) {
        title.setText(titleRes);
    }

    /**
     * An empty value brings back the hint.
     */
    public void setText(String value) {
        if (AppUtils.isEmptyString(value)) {
            clear();
        } else {
            content.setText(value);
            content.setTextColor(Color.parseColor("#212121"));
            hintShown = false;
        }
    }

    public String getText() {
        // The hint text is never returned as a value: while it shows, the row reports an empty
        // string.
        return hintShown ? "" : content.getText().toString();
    }

    /**
     * The value line, e.g. to disable it when the value is fixed by the opener.
     */
    public View getContentView() {
        return content;
    }

    /**
     * Drops the value and shows the hint.
     */
    public void clear() {
        content.setText(hint);
        content.setTextColor(Color.parseColor("#555555"));
        hintShown = true;
    }

    /**
     * Drops the value, leaving the value line blank.
     */
    public void clearText() {
        content.setText("");
    }
}
