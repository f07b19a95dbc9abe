/*
 * Click listener for the test-car dialog's cancel control that reports a null car through
 * selectNoCar and then dismisses the dialog; built only through create.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class TestCarCancelListener implements View.OnClickListener {
    private final TestCarSelectDialog dialog;

    private TestCarCancelListener(TestCarSelectDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final TestCarSelectDialog dialog) {
        return new TestCarCancelListener(dialog);
    }

    @Override
    public void onClick(View v) {
        this.dialog.selectNoCar();
        dialog.dismiss();
    }
}
