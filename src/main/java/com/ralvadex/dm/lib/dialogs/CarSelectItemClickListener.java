/*
 * Turns a tap on a vehicle row into a call to the dialog's CarSelectListener with the adapter's
 * vehicle at that position, then dismisses; with no listener set the tap only dismisses.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.AdapterView;

final class CarSelectItemClickListener implements AdapterView.OnItemClickListener {
    private final CarSelectDialog dialog;

    private CarSelectItemClickListener(CarSelectDialog dialog) {
        this.dialog = dialog;
    }

    public static AdapterView.OnItemClickListener create(CarSelectDialog dialog) {
        return new CarSelectItemClickListener(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener !=  null) dialog.listener.onCarSelected(dialog.adapter.getVehicle(position));
        dialog.dismiss();
    }
}
