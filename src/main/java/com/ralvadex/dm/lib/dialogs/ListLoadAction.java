/*
 * Subscriber action for BaseListDialog's observable: for each emitted list it swaps the progress
 * bar for the list and loads the items into the adapter.
 */
package com.ralvadex.dm.lib.dialogs;

import com.ralvadex.dm.lib.adapters.BaseListAdapter;

import java.util.List;

import rx.functions.Action1;

final class ListLoadAction implements Action1 {
    private final BaseListDialog dialog;
    private final BaseListAdapter adapter;

    private ListLoadAction(BaseListDialog dialog, BaseListAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    public static Action1 create(BaseListDialog dialog, BaseListAdapter adapter) {
        return new ListLoadAction(dialog, adapter);
    }

    @Override
    public void call(Object items) {
        dialog.showList();
        // The raw cast means the observable must emit a List.
        adapter.setItems((List) items);
    }
}
