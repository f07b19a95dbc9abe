/*
 * Click listener that forwards the clicked view to the given ServiceDateDialog's onSecondClick;
 * the private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class ServiceDateSecondClickListener implements View.OnClickListener {
    private final ServiceDateDialog dialog;

    private ServiceDateSecondClickListener(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ServiceDateDialog dialog) {
        return new ServiceDateSecondClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onSecondClick(v);
    }
}
