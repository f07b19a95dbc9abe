/*
 * List item click listener that passes all four arguments, the parent list, row view, position and
 * row id, unchanged to the dialog's onItemClick, so the dialog itself handles the selection.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.AdapterView;

final class ServiceDateItemClickListener implements AdapterView.OnItemClickListener {
    private final ServiceDateDialog dialog;

    private ServiceDateItemClickListener(ServiceDateDialog dialog) {
        this.dialog = dialog;
    }

    public static AdapterView.OnItemClickListener create(ServiceDateDialog dialog) {
        return new ServiceDateItemClickListener(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        dialog.onItemClick(parent, v, position, id);
    }
}
