/*
 * ResetQueryListener clears the text of one EditText when the attached view is clicked.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.EditText;

final class ResetQueryListener implements View.OnClickListener {

    private final EditText editText;

    private ResetQueryListener(final EditText editText) {
        this.editText = editText;
    }

    public static View.OnClickListener create(final EditText editText) {
        return new ResetQueryListener(editText);
    }

    @Override
    public void onClick(View view) {
        // A null text shows as an empty field.
        editText.setText(null);
    }
}
