/*
 * Phone-selection callback that dials the chosen number through AppUtils.dialPhone, using the
 * tracking label fixed at creation; the trackingId passed in is not used.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;

import com.ralvadex.dm.lib.dialogs.PhonesDialog;

final class ProviderActionCallback implements PhonesDialog.PhoneSelectCallback {

    private final String trackingLabel;

    private ProviderActionCallback(String trackingLabel) {
        this.trackingLabel = trackingLabel;
    }

    public static PhonesDialog.PhoneSelectCallback create(String trackingLabel) {
        return new ProviderActionCallback(trackingLabel);
    }

    @Override
    public void onPhoneSelected(Context context, String trackingId, String phone) {
        AppUtils.dialPhone(context, phone, trackingLabel);
    }
}
