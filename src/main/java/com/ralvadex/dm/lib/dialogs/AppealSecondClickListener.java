/*
 * Adapts a view click into a call to the given AppealDialog's onSecondClick, passing the clicked
 * view; the private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class AppealSecondClickListener implements View.OnClickListener {
    private final AppealDialog dialog;

    private AppealSecondClickListener(AppealDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AppealDialog dialog) {
        return new AppealSecondClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onSecondClick(v);
    }
}
