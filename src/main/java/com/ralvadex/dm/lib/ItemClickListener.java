/*
 * Click listener bound to one BaseActivity that passes the clicked view to that activity's
 * onChatButtonClick.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final BaseActivity host;

    private ItemClickListener(BaseActivity host) {
        this.host = host;
    }

    public static View.OnClickListener create(BaseActivity host) {
        return new ItemClickListener(host);
    }

    @Override
    public void onClick(View v) {
        host.onChatButtonClick(v);
    }
}
