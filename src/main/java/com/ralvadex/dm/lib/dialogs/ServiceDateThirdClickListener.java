/*
 * Click listener that forwards the clicked view to the given ServiceDateDialog's onThirdClick; the
 * private constructor leaves create as the only factory.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class ServiceDateThirdClickListener implements View.OnClickListener {
    private final ServiceDateDialog dialog;

    private ServiceDateThirdClickListener(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ServiceDateDialog dialog) {
        return new ServiceDateThirdClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onThirdClick(v);
    }
}
