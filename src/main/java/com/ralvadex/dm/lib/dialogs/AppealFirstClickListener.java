/*
 * Adapts a view click into a call to the given AppealDialog's onFirstClick, passing the clicked
 * view; the private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class AppealFirstClickListener implements View.OnClickListener {
    private final AppealDialog dialog;

    private AppealFirstClickListener(AppealDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AppealDialog dialog) {
        return new AppealFirstClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onFirstClick(v);
    }
}
