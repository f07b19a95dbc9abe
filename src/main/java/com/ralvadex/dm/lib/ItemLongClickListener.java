/*
 * Shared, stateless long-click listener that returns BaseActivity.startChatButtonDrag for the
 * view; Android treats a true result as the long click having been consumed.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    private static final ItemLongClickListener instance = new ItemLongClickListener();

    private ItemLongClickListener() {
    }

    public static View.OnLongClickListener getInstance() {
        return instance;
    }

    @Override
    public boolean onLongClick(View v) {
        return BaseActivity.startChatButtonDrag(v);
    }
}
