/*
 * Row-tap handler for BaseListDialog: sends taps on the first or last row to the paging callbacks
 * when the adapter reported pages in that direction, sends every other tap to onItemSelected, then
 * dismisses the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseListDialog dialog;
    private final boolean hasPrevious;
    private final boolean hasNext;

    private ItemClickListener(BaseListDialog dialog, boolean hasPrevious, boolean hasNext) {
        this.dialog = dialog;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    public static AdapterView.OnItemClickListener create(BaseListDialog dialog, boolean hasPrevious, boolean hasNext) {
        return new ItemClickListener(dialog, hasPrevious, hasNext);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (dialog.callback != null) {
            // Example: with hasPrevious and hasNext true and 12 rows, position 0 asks for the
            // previous page and position 11 for the next; a plain ItemCallback gets onItemSelected
            // for both.
            if (position == 0 && hasPrevious && dialog.callback instanceof BaseListDialog.PagedItemCallback) {
                ((BaseListDialog.PagedItemCallback) dialog.callback).onPreviousRequested();
            } else if (position == dialog.adapter.getCount() - 1 && hasNext && dialog.callback instanceof BaseListDialog.PagedItemCallback) {
                ((BaseListDialog.PagedItemCallback) dialog.callback).onNextRequested();
            } else {
                dialog.callback.onItemSelected(dialog.adapter.getItem(position));
            }
        }
        // Dismisses after paging requests as well as selections, and also when no callback is set.
        dialog.dismiss();
    }
}
