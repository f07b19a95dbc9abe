/*
 * Runnable that calls DealerUtils.hideKeyboardDelayed for the captured EditText, so that call can
 * be handed to anything that runs a Runnable.
 */
package com.ralvadex.dm.lib.sys;

import android.widget.EditText;

final class EditTextHintRunnable implements Runnable {

    private final EditText editText;

    private EditTextHintRunnable(EditText editText) {
        this.editText = editText;
    }

    public static Runnable create(EditText editText) {
        return new EditTextHintRunnable(editText);
    }

    @Override
    public void run() {
        DealerUtils.hideKeyboardDelayed(editText);
    }

}
