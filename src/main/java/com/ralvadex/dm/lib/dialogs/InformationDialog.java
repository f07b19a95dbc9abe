/*
 * Information dialog that hands the information layout and a message, given as text or a string
 * resource ID, to MessageDialogHolder, with or without an OK click listener.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;
import android.view.View;

import com.ralvadex.dm.lib.R;

public class InformationDialog extends MessageDialogHolder {

    public InformationDialog(Context context, String _message, View.OnClickListener _okListener) {
        super(context, R.layout.information_dialog_layout, _message, _okListener);
    }

    public InformationDialog(Context context, int _messageID, View.OnClickListener _okListener) {
        super(context, R.layout.information_dialog_layout, _messageID, _okListener);
    }

    /**
     * Without a listener, null is passed on as the OK listener.
     */
    public InformationDialog(Context context, String _message) {
        this(context, _message, null);
    }

    public InformationDialog(Context context, int _messageID) {
        this(context, _messageID, null);
    }
}
