/*
 * Click listener, obtained only through create, that forwards each click and its view to the host
 * CarProfile's onSecondaryClick.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    private final CarProfile host;

    private SecondaryClickListener(CarProfile host) {
        this.host = host;
    }

    public static View.OnClickListener create(CarProfile host) {
        return new SecondaryClickListener(host);
    }

    @Override
    public void onClick(View view) {
        host.onSecondaryClick(view);
    }
}
