/*
 * Click listener, obtained only through create, that forwards each click and its view to the host
 * CarProfile's onQuaternaryClick handler.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class QuaternaryClickListener implements View.OnClickListener {
    private final CarProfile host;

    private QuaternaryClickListener(CarProfile host) {
        this.host = host;
    }

    public static View.OnClickListener create(CarProfile host) {
        return new QuaternaryClickListener(host);
    }

    @Override
    public void onClick(View view) {
        host.onQuaternaryClick(view);
    }
}
