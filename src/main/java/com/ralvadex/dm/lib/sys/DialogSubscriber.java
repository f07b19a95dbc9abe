/*
 * Shows a LoadingDialog while an observable runs: onStart shows it, and onCompleted or onError
 * dismisses it, with errors also handed to ActivityErrorSubscriber first.
 */
package com.ralvadex.dm.lib.sys;

import android.app.Activity;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;

public class DialogSubscriber<T> extends ActivityErrorSubscriber<T> {

    private final LoadingDialog dialog;

    public DialogSubscriber(final Activity activity, final LoadingDialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    /**
     * The dialog comes from BaseActivity.getLoadingDialog; if that is null, showDialog and
     * dismissDialog simply do nothing.
     */
    public DialogSubscriber(final BaseActivity activity) {
        super(activity);
        dialog = activity.getLoadingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onNext(final T result) {
        super.onNext(result);
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(final Throwable error) {
        super.onError(error);
        dismissDialog();
    }

    private void showDialog() {
        // The isShowing check means that when several subscribers share the activity's dialog, a
        // second start does not show it again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is showing, so a completion after another subscriber has
        // already closed the shared dialog does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
