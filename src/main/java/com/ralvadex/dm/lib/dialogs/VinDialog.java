/*
 * Asks for a VIN and passes it to VinCallback only when it's non-empty and DealerUtils.validateVin
 * accepts it.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class VinDialog extends Dialog {
	private VinCallback callback;
	private EditText vinInput;
	private Button submitButton;

	public interface VinCallback {
		public void onVinEntered(String vin);
	}

	public VinDialog(Context context, VinCallback callback) {
		super(context, R.style.DlgTheme);
		this.callback = callback;
		setContentView(R.layout.enter_vin_dialog_layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		vinInput = (EditText) findViewById(R.id.vin_edit_text);
		submitButton = (Button) findViewById(R.id.set_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String vin = vinInput.getText().toString();
				// On empty or rejected input nothing happens here: the dialog stays open and this
				// code shows no message.
				if (!AppUtils.isEmptyString(vin) && DealerUtils.validateVin(vin, getContext())) {
					// callback is called without a null check, so the constructor must be given
					// one.
					callback.onVinEntered(vin);
					dismiss();
				}
			}
		});
	}
}
