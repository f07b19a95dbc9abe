/*
 * Adapts CarProfile's static dialog handler to DialogInterface.OnClickListener. create binds a
 * CarProfile and its SaveCallback, and every click passes both, together with the dialog and the
 * clicked button index, to CarProfile.handleDialogClick. The constructor is private, so instances
 * come only from create.
 */
package com.ralvadex.dm.lib.profile;

import android.content.DialogInterface;

final class DialogClickForwarder implements DialogInterface.OnClickListener {
    private final CarProfile carProfile;
    private final CarProfile.SaveCallback callback;

    private DialogClickForwarder(final CarProfile carProfile,
                                 final CarProfile.SaveCallback callback) {
        this.carProfile = carProfile;
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(final CarProfile carProfile,
                                                         final CarProfile.SaveCallback callback) {
        return new DialogClickForwarder(carProfile, callback);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CarProfile.handleDialogClick(carProfile, callback, dialogInterface, i);
    }
}
