/*
 * Holds the settings for an ErrorDialog and builds a new one on each showDialog call, from either
 * a literal message or a string resource id. A literal message wins when both are set; with a null
 * message and a zero resource id nothing is shown, though BaseActivity.onDialogShown is still
 * called.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;
import android.view.View;

import com.ralvadex.dm.lib.BaseActivity;

public class MessageDialogHolder {
    /**
     * Latest dialog built; null until the first showDialog that had a message or resource to show.
     */
    ErrorDialog dialog;
    String message = null;

    Context context;
    int messageResId = 0;
    int layoutId = 0;

    View.OnClickListener clickListener = null;

    public MessageDialogHolder(final Context context,
                               int layoutId, int messageResId, View.OnClickListener clickListener) {
        this.context = context;
        this.messageResId = messageResId;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
    }

    public MessageDialogHolder(final Context context,
                               int layoutId, String message, View.OnClickListener clickListener) {
        this.context = context;
        this.message = message;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
    }

    public MessageDialogHolder(final Context context, int layoutId, String message) {
        this(context, layoutId, message, null);
    }

    public MessageDialogHolder(final Context context, int layoutId, int messageResId) {
        this(context, layoutId, messageResId, null);
    }

    /**
     * False before any dialog has been built.
     */
    public boolean isDialogShowing() {

        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();

    }


    public void showDialog() {
        BaseActivity.onDialogShown();

        if (this.message != null) {
            dialog = new ErrorDialog(this.context, this.layoutId, this.message, this.clickListener);
            dialog.show();
        } else if (this.messageResId != 0) {
            // The resource string is resolved at show time, not in the constructor.
            dialog = new ErrorDialog(this.context, this.layoutId, this.context.getResources().getString(this.messageResId), this.clickListener);
            dialog.show();
        }
    }

    /**
     * Uses cancel rather than dismiss, so the dialog's cancel listener also runs; only the most
     * recently built dialog is reached.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
