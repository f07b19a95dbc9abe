/*
 * Click listener bound to one ServiceRegistrationActivity; it forwards every click, with the
 * clicked view, to the activity's handleClick.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class ServiceRegistrationClickListener implements View.OnClickListener {
    private final ServiceRegistrationActivity activity;

    private ServiceRegistrationClickListener(ServiceRegistrationActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ServiceRegistrationActivity activity) {
        return new ServiceRegistrationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.handleClick(v);
    }
}
