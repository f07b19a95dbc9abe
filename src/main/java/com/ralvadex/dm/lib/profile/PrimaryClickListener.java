/*
 * Click listener, obtained only through create, that forwards each click and its view to the host
 * CarProfile's onPrimaryClick.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
    private final CarProfile host;

    private PrimaryClickListener(CarProfile host) {
        this.host = host;
    }

    public static View.OnClickListener create(CarProfile host) {
        return new PrimaryClickListener(host);
    }

    @Override
    public void onClick(View view) {
        host.onPrimaryClick(view);
    }
}
