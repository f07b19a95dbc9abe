/*
 * Dialog button listener that hands the dialog and the pressed button index to
 * AutoPartsRequestPresenter.confirmSend along with the captured presenter. It does not itself
 * check which button was pressed.
 */
package com.ralvadex.dm.lib.profile;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    private final AutoPartsRequestPresenter presenter;

    private DialogClickListener(AutoPartsRequestPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(AutoPartsRequestPresenter presenter) {
        return new DialogClickListener(presenter);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        AutoPartsRequestPresenter.confirmSend(this.presenter, dialogInterface, i);
    }
}
