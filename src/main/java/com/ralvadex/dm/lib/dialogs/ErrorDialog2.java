/*
 * Error dialog that passes the error layout and a message, given as text or a string resource ID,
 * optionally with an OK click listener, on to MessageDialogHolder.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;
import android.view.View;

import com.ralvadex.dm.lib.R;

public class ErrorDialog2
        extends MessageDialogHolder
{
    public ErrorDialog2(Context context, String _message) {
        super(context, R.layout.error_dialog_layout, _message);
    }

    public ErrorDialog2(Context context, int _message) {
        super(context, R.layout.error_dialog_layout, _message);
    }

    public ErrorDialog2(Context context, int _messageID, View.OnClickListener _okListener) {
        super(context, R.layout.error_dialog_layout, _messageID, _okListener);
    }

}
