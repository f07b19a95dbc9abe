/*
 * Item click listener for the test-car list that reads the dialog's package-visible activity and
 * adapter fields, hands the car at the tapped position to onTestCarSelected and closes the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.AdapterView;

final class TestCarItemClickListener implements AdapterView.OnItemClickListener {
    private final TestCarSelectDialog dialog;

    private TestCarItemClickListener(TestCarSelectDialog dialog) {
        this.dialog = dialog;
    }

    public static AdapterView.OnItemClickListener create(final TestCarSelectDialog dialog) {
        return new TestCarItemClickListener(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is non-null here because rows exist only when the dialog created it.
        this.dialog.activity.onTestCarSelected(this.dialog.adapter.getCar(position));
        dialog.dismiss();
    }
}
