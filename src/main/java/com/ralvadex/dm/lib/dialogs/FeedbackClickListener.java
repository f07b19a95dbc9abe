/*
 * Send-button handler for DealerFeedbackDialog: rejects blank input with a toast, and otherwise
 * builds a DealerFeedback for the dealer and passes it to the dialog to send.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerFeedback;

final class FeedbackClickListener implements View.OnClickListener {
    private final DealerFeedbackDialog feedbackDialog;
    private final EditText feedbackInput;
    private final BaseActivity activity;
    private final Dealer dealer;


    private FeedbackClickListener(DealerFeedbackDialog feedbackDialog, EditText feedbackInput, BaseActivity activity,
                                  Dealer dealer) {


        this.feedbackDialog = feedbackDialog;
        this.feedbackInput = feedbackInput;
        this.activity = activity;
        this.dealer = dealer;
    }

    public static View.OnClickListener create(DealerFeedbackDialog feedbackDialog, EditText feedbackInput,
                                              BaseActivity activity, Dealer dealer) {
        return new FeedbackClickListener(feedbackDialog, feedbackInput, activity, dealer);
    }


    @Override
    public void onClick(View v) {
        String inputMessage = feedbackInput.getText().toString();
        // Whitespace-only text counts as empty, and the dialog stays open so the user can try
        // again; non-blank text is sent untrimmed.
        if (inputMessage.trim().isEmpty()) {
            Toast.makeText(activity, R.string.Message_SendFeedbackFailedMessage, Toast.LENGTH_LONG).show();
        } else {
            DealerFeedback feed = new DealerFeedback();
            feed.dealerId = dealer.dealerId;
            feed.message = inputMessage;
            // sendFeedback only subscribes to the request, so the dialog is dismissed right away
            // without waiting for the result; the success toast comes later.
            feedbackDialog.sendFeedback(feed);
            feedbackDialog.dismiss();
        }
    }
}
