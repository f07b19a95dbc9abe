/*
 * ProfilePercentsDialog tells the user how complete their profile is. It formats the given
 * percentage into the title and lets DealerUtils adjust the two body texts. The OK button cancels,
 * and the cancel listener then dismisses the dialog.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class ProfilePercentsDialog extends Dialog {
	
	public ProfilePercentsDialog(Context context, int percents) {
		super(context, R.style.DlgTheme);

		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_profile_percents);
		
		Resources resources = context.getResources();
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView textTitle = (TextView) findViewById(R.id.DialogProfilePercents_Title);
		// The percentage is passed as a format argument to the title string resource.
		textTitle.setText(resources.getString(R.string.DialogProfilePercents_Title,percents));
		
		Button buttonOk = (Button) findViewById(R.id.DialogProfilePercents_ButtonOk);

		TextView car = (TextView) findViewById(R.id.DialogProfilePercents_TextCar);
		TextView oldCar = (TextView) findViewById(R.id.DialogProfilePercents_TextOldCar);

        // Both the motocenter and BRP helpers are applied to the same two views in this order. If
        // both change the text, the BRP strings are set last.
        DealerUtils.setMotocenterText(R.string.DialogProfilePercents_TextMoto, car);
        DealerUtils.setMotocenterText(R.string.DialogProfilePercents_TextOldMoto, oldCar);
        DealerUtils.setBrpText(R.string.DialogProfilePercents_TextBRP, car);
        DealerUtils.setBrpText(R.string.DialogProfilePercents_TextOldBRP, oldCar);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() is used so that OK goes through the same cancel listener as the back
				// key.
				cancel();
			}
		});
		
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ProfilePercentsDialog.this.dismiss();
			}
		});
	}

}
