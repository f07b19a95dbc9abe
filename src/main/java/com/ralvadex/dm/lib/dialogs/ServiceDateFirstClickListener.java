/*
 * Click listener that forwards the clicked view to the given ServiceDateDialog's onFirstClick; the
 * private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class ServiceDateFirstClickListener implements View.OnClickListener {
    private final ServiceDateDialog dialog;

    private ServiceDateFirstClickListener(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ServiceDateDialog dialog) {
        return new ServiceDateFirstClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onFirstClick(v);
    }
}
