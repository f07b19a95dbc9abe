/*
 * Confirmation dialog for deleting a car. The constructor builds the view and gives both buttons
 * and the cancel event listener objects built around this dialog. btnDismissClick tells the
 * optional CarDeleteListener and then closes, while selectionItemClick cancels.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class CarDeleteDialog extends Dialog {
	/**
	 * Optional and null until setListener is called; without it a confirm only closes the dialog.
	 */
	CarDeleteListener listener;

	public interface CarDeleteListener {
		void onConfirm();
	}

	public CarDeleteDialog(Context context) {
		super(context, R.style.DlgTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_car_delete);
		DealerUtils.setMotocenterText(R.string.DialogCarDelete_MessageMoto, (TextView) findViewById(R.id.DialogCarDelete_Text));
		DealerUtils.setBrpText(R.string.DialogCarDelete_MessageBRP, (TextView) findViewById(R.id.DialogCarDelete_Text));
		// Set after setContentView so the window spans the full width and its height wraps the
		// content.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button okBtn = (Button) findViewById(R.id.DialogCarDelete_ButtonOk);
		okBtn.setOnClickListener(ButtonDismissListener.create(this));
		Button cancelBtn = (Button) findViewById(R.id.DialogCarDelete_ButtonCancel);
		cancelBtn.setOnClickListener(ItemSelectListener.create(this));
		// Only under the kmr config flag do both buttons take the special text color.
		if (AppConfig.kmr) {
			okBtn.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.special_text_color));
			cancelBtn.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.special_text_color));
		}
		// Cancelling by back press or the cancel button ends in onMyCancel, which dismisses
		// without calling the listener.
		setOnCancelListener(CancelDismissListener.create(this));
	}

	void btnDismissClick(View view) {
		// The listener runs before dismiss, so it is called while the dialog is still open.
		if (listener != null) listener.onConfirm();
		dismiss();
	}

	/**
	 * Goes through cancel rather than dismiss so that the cancel listener set in the constructor
	 * handles it.
	 */
	void selectionItemClick(View view) {
		cancel();
	}

	void onMyCancel(DialogInterface dialogInterface) {
		dismiss();
	}

	public void setListener(CarDeleteListener listener) {
		this.listener = listener;
	}

}
