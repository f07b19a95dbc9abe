/*
 * Implementations get the picked item typed as T, so one listener type serves any kind of item a
 * picker lists.
 */
package com.ralvadex.dm.lib.dialogs.selection;

/**
 * Outcome of a picker dialog whose list ends with an "add new" row: an item was picked, the
 * add-new row was tapped, the picker was cancelled, and, after any of these, it was dismissed.
 */
public interface SelectionListener<T> {

    void onCancel();

    void onAddNew();

    void onItemSelected(T item);

    void onDismiss();
}
