/*
 * Collects free-text feedback about one dealer and sends it through DealerRepository. The
 * constructor picks the title text by app variant, opens the soft keyboard, and hands the input,
 * activity and dealer to FeedbackClickListener. That listener checks the text, builds a
 * DealerFeedback and calls sendFeedback, then dismisses the dialog. sendFeedback subscribes a
 * DialogSubscriber tied to the activity and shows a success toast when the request emits its
 * response.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerFeedback;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;

import retrofit.client.Response;

public class DealerFeedbackDialog extends Dialog {
	/**
	 * Kept only to build the DialogSubscriber in sendFeedback.
	 */
	private BaseActivity activity;

	public DealerFeedbackDialog(BaseActivity activity, final Dealer dealer) {
		super(activity, R.style.DlgTheme);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_dealer_info_feedback);
		if (AppConfig.isAutocenter) {
			((TextView) findViewById(R.id.DialogDealerInfoFeedback_Title))
					.setText(R.string.DialogDealerInfoFeedback_Title_Autocenter);
		}
		DealerUtils.setMotocenterText(R.string.DialogDealerInfoFeedback_Title_Motocenter,
			(TextView) findViewById(R.id.DialogDealerInfoFeedback_Title));
		DealerUtils.setBrpText(R.string.DialogDealerInfoFeedback_Title_BRP,
			(TextView) findViewById(R.id.DialogDealerInfoFeedback_Title));
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Asks for the keyboard to be shown when the dialog opens, so typing can start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		final EditText input = ((EditText) findViewById(R.id.DialogDealerInfoFeedback_EditFeedback));
		Button sendButton = ((Button) findViewById(R.id.DialogDealerInfoFeedback_ButtonSend));
		sendButton.setOnClickListener(FeedbackClickListener.create(this, input, activity, dealer));
		// With AppConfig.kmr on, the send button text uses the special_text_color resource.
		if (AppConfig.kmr) {
			sendButton.setTextColor(getContext().getResources().getColor(R.color.special_text_color));
		}
	}

	/**
	 * Called by FeedbackClickListener just before it dismisses the dialog, so the toast appears
	 * after the dialog is gone. Only onNext is overridden here; every other event goes to
	 * DialogSubscriber's own handling.
	 */
	final void sendFeedback(DealerFeedback feedback) {
		DealerRepository.getInstance().sendDealerFeedback(feedback)
		        .subscribe(new DialogSubscriber(activity) {
			        @Override
			        public void onNext(Object result) {
				        // The emitted object is cast to a retrofit Response; its contents are not
				        // read, so any emission counts as success.
				        onSendSuccess((Response) result);
			        }
			        
			        public void onSendSuccess(Response r) {
				        Toast.makeText(DealerFeedbackDialog.this.getContext(), R.string.Message_SendFeedbackSuccessed, Toast.LENGTH_LONG).show();
			        }
		        });
	}
}
