/*
 * Runnable that calls DealerUtils.showKeyboardDelayed for the captured EditText, so that call can
 * be handed to anything that runs a Runnable.
 */
package com.ralvadex.dm.lib.sys;

import android.widget.EditText;

final class EditTextFocusRunnable implements Runnable {

    private final EditText editText;

    private EditTextFocusRunnable(EditText editText) {
        this.editText = editText;
    }

    public static Runnable create(EditText editText) {
        return new EditTextFocusRunnable(editText);
    }

    @Override
    public void run() {
        DealerUtils.showKeyboardDelayed(editText);
    }

}
