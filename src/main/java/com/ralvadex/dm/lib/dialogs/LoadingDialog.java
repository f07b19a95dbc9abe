/*
 * Builds in code a title-less dialog with a spinner beside a message, defaulting to the
 * Message_Loading string; setMessage can change the text later.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

public class LoadingDialog extends Dialog {
	protected Activity activity;
	protected TextView messageView;

	public LoadingDialog(Activity context) {
		this(context, R.string.Message_Loading);
	}

	public LoadingDialog(Activity context, int messageId) {
		super(context, R.style.DlgTheme);
		this.activity = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Taps outside don't close it; the back key still can, since cancelability is left at the
		// Dialog default.
		setCanceledOnTouchOutside(false);
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		// setPadding takes raw pixels, so this spacing isn't scaled by screen density.
		ll.setPadding(10, 5, 10, 5);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ProgressBar progressBar = new ProgressBar(activity);
		LinearLayout.LayoutParams progressBarParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT);
		ll.addView(progressBar, progressBarParam);
		messageView = new TextView(activity);
		messageView.setPadding(20, 0, 10, 0);
		// A bare setTextSize value is read as sp, so 16 scales with the user's font setting.
		messageView.setTextSize(16);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		// Must follow the creation of messageView, which setMessage writes to.
		setMessage(messageId);
		LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.MATCH_PARENT);
		ll.addView(messageView, messageParam);
		setContentView(ll);
	}

	public void setMessage(int messageRes) {
		messageView.setText(messageRes);
	}
}
