/*
 * Click listener that routes each click, with its View, to the bound CarDeleteDialog's
 * selectionItemClick; the private constructor leaves the static create method as the only way to
 * build one.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;

final class ItemSelectListener implements View.OnClickListener {
    private final CarDeleteDialog dialog;

    private ItemSelectListener(CarDeleteDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final CarDeleteDialog dialog) {
        return new ItemSelectListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.selectionItemClick(v);
    }
}
