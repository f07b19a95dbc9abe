/*
 * ResetProvidersListener unchecks every checkbox in the news filter's provider panel, and leaves
 * the query and the applied filter untouched until OK is pressed.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class ResetProvidersListener implements View.OnClickListener {

    private final LinearLayout layout;

    private ResetProvidersListener(final LinearLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(final LinearLayout layout) {
        return new ResetProvidersListener(layout);
    }

    @Override
    public void onClick(View v) {
        // Every child of the panel must be a CheckBox, or the cast fails.
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((CheckBox) layout.getChildAt(i)).setChecked(false);
        }
    }
}
