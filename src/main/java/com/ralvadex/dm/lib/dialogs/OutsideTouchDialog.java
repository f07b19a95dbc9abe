package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Modal dialog that is not cancelled by touches outside of it
 */
public class OutsideTouchDialog extends Dialog {

    /**
     * Taps outside the dialog do not cancel it. The back key still can.
     */
    public OutsideTouchDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(false);
    }

}
