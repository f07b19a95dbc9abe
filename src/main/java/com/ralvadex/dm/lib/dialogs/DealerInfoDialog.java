/*
 * Shows a titled message whose body is rendered from HTML through Html.fromHtml, closed by an OK
 * button.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;

public class DealerInfoDialog extends Dialog {

	public DealerInfoDialog(Context context, String title, String message) {
		super(context, R.style.DlgTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dealer_info_description);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((TextView) findViewById(R.id.DialogDealerInfoDescription_Title)).setText(title);
		(((TextView) findViewById(R.id.DialogDealerInfoDescription_TextMessage))).setText(Html.fromHtml(message));
		((Button) findViewById(R.id.DialogDealerInfoDescription_ButtonOk)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK cancels rather than dismisses, so the cancel listener below runs; that
				// listener then dismisses.
				cancel();
			}
		});
		// Back-press and OK both cancel, and both end in this dismiss.
		this.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();;
			}
		});
	}
}
