/*
 * FeedbackDialog lets a user send an email address and a message. It pre-fills the email from the
 * given User, and checks both fields when Send is tapped. If both pass, it starts the network
 * request through ServiceRepository and closes at once. The success toast, and the error handling
 * through ActivityErrorSubscriber, both use the host activity, because the request finishes after
 * the dialog has gone.
 */
package com.ralvadex.dm.lib.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.Feedback;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;

import retrofit.client.Response;

/**
 * Modal dialog for sending feedback
 */
public class FeedbackDialog extends Dialog {

    /**
     * The host activity serves as the toast context and as the error subscriber's activity, which
     * stays valid after the dialog is dismissed.
     */
    private BaseActivity host;

    public FeedbackDialog(final BaseActivity host, final User user) {
        super(host, R.style.DlgTheme);

        this.host = host;

        // Has to come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_about_feedback);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText emailEdit = (EditText) findViewById(R.id.DialogAboutFeedback_EditEmail);
        final EditText feedbackEdit = (EditText) findViewById(R.id.DialogAboutFeedback_EditFeedback);

        // When an email is known, focus moves to the message field, so the keyboard opens where
        // input is still needed.
        if (!TextUtils.isEmpty(user.email)) {
            emailEdit.setText(user.email);
            feedbackEdit.requestFocus();
        }

        Button sendBtn = (Button) findViewById(R.id.DialogAboutFeedback_ButtonSend);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString();
                String message = feedbackEdit.getText().toString();
                // The email check comes first. If both fields are bad, only the email message is
                // shown.
                if (!AppUtils.isValidEmail(email)) {
                    Toast.makeText(host, R.string.Message_SendFeedbackFailedEmail, Toast.LENGTH_LONG).show();
                } else if (message.trim().isEmpty()) {
                    Toast.makeText(host, R.string.Message_SendFeedbackFailedMessage, Toast.LENGTH_LONG).show();
                } else {
                    Feedback fb = new Feedback();
                    fb.email = email;
                    fb.message = message;
                    sendFeedback(fb);
                    // The dialog closes right after the request is started, without waiting for a
                    // result, and failures are reported only by the subscriber.
                    dismiss();
                }
            }
        });

        // When AppConfig.kmr is set, the Send button text takes the special_text_color resource.
        if (AppConfig.kmr) {
            sendBtn.setTextColor(getContext().getResources().getColor(R.color.special_text_color));
        }

    }

    private void sendFeedback(Feedback feedback) {
        ServiceRepository.getInstance()
                .giveAppFeedback(feedback)
                .subscribe(new ActivityErrorSubscriber(host) {
                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to a Retrofit Response. Its content is not
                        // read, and any item triggers the same success toast.
                        showSuccessToast((Response) o);
                    }

                    public void showSuccessToast(Response response) {
                        Toast.makeText(host, R.string.Message_SendFeedbackSuccessed, Toast.LENGTH_LONG).show();
                    }
                });
    }

}
