/*
 * Appeal dialog listener bound to one ServiceRegistrationActivity; the text and both flags of a
 * submitted appeal are passed unchanged to the activity's method of the same name.
 */
package com.ralvadex.dm.lib;

import com.ralvadex.dm.lib.dialogs.AppealDialog;

final class ServiceRegistrationCallback implements AppealDialog.AppealListener {
    private final ServiceRegistrationActivity activity;

    private ServiceRegistrationCallback(ServiceRegistrationActivity activity) {
        this.activity = activity;
    }

    public static AppealDialog.AppealListener create(ServiceRegistrationActivity activity) {
        return new ServiceRegistrationCallback(activity);
    }

    @Override
    public void onAppealSubmitted(String text, boolean forTrips, boolean replacement) {
        activity.onAppealSubmitted(text, forTrips, replacement);
    }
}
