/*
 * Drag listener bound to one BaseActivity; onDrag returns whatever handleChatButtonDrag returns,
 * and Android reads that value as whether the drag event was handled.
 */
package com.ralvadex.dm.lib;

import android.view.DragEvent;
import android.view.View;

final class ItemDragListener implements View.OnDragListener {
    private final BaseActivity host;

    private ItemDragListener(BaseActivity host) {
        this.host = host;
    }

    public static View.OnDragListener create(BaseActivity host) {
        return new ItemDragListener(host);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return host.handleChatButtonDrag(v, event);
    }
}
