/*
 * Click listener, obtained only through create, that forwards each click and its view to the host
 * CarProfile's onTertiaryClick.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

final class TertiaryClickListener implements View.OnClickListener {
    private final CarProfile host;

    private TertiaryClickListener(CarProfile host) {
        this.host = host;
    }

    public static View.OnClickListener create(CarProfile host) {
        return new TertiaryClickListener(host);
    }

    @Override
    public void onClick(View view) {
        host.onTertiaryClick(view);
    }
}
