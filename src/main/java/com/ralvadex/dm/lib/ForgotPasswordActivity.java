/*
 * Handles two password flows on one screen. Without link data it asks for an email and requests a
 * restore message. A link whose path is "/restorepassword" carries a key, and the screen then
 * accepts a new password twice. onCreate picks the mode from the intent data or an int "state"
 * extra, and setViewState hides the other mode's views. Both requests run as BaseNetworkTask
 * subclasses. onBeforeRequest shows the shared loading dialog, buildRequest reads the activity's
 * edits directly, and handleResult dismisses the dialog and branches on the response code.
 */
package com.ralvadex.dm.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;
import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.CachingApiRequest;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.task.BaseNetworkTask;
import com.ralvadex.dm.lib.ui.EmailInputFilter;

/**
 * Экран для "восстановления" пароля и установки нового пароля
 */

public class ForgotPasswordActivity extends AppCompatActivity {

    private TextView enterEmailLabel = null;
    private EditText emailEdit = null;
    private Button sendButton = null;

    private TextView passwordLabel = null;
    private TextView password2Label = null;
    private EditText passwordEdit = null;
    private EditText password2Edit = null;
    private Button acceptButton = null;

    private LoadingDialog loadingDialog = null;
    private String restoreKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        DealerUtils.isActivityAlive(this);

        loadingDialog = new LoadingDialog(this, R.string.Message_Loading);

        enterEmailLabel = (TextView) findViewById(R.id.ActivityForgotPassword_TextEnterEmail);

        emailEdit = (EditText) findViewById(R.id.ActivityForgotPassword_EditEmail);
        // The last saved email is prefilled, and EmailInputFilter limits what can be typed.
        emailEdit.setText(AppPrefs.getLastEmail(this));
        emailEdit.setFilters(new InputFilter[] { new EmailInputFilter() });

        sendButton = (Button) findViewById(R.id.ActivityForgotPassword_ButtonSend);

        passwordLabel = (TextView) findViewById(R.id.ActivityForgotPassword_TextPassword);
        password2Label = (TextView) findViewById(R.id.ActivityForgotPassword_TextPassword2);

        passwordEdit = (EditText) findViewById(R.id.ActivityForgotPassword_EditPassword);
        password2Edit = (EditText) findViewById(R.id.ActivityForgotPassword_EditPassword2);

        acceptButton = (Button) findViewById(R.id.ActivityForgotPassword_ButtonAccept);

        int state = STATE_SEND_TO_EMAIL;

        final Uri data = this.getIntent().getData();

        // Link data takes priority over extras. A link with any other path keeps the email mode,
        // and the "state" extra is read only when there is no link data.
        if (data != null) {
            String path = data.getPath();
            // The path is compared ignoring case, so "/RestorePassword" also opens the password
            // mode. A missing "key" parameter leaves restoreKey null.
            if (STATE_CHANGE_PASSWORD_ADDRESS.equalsIgnoreCase(path)) {
                restoreKey = data.getQueryParameter("key");
                state = STATE_CHANGE_PASSWORD;
            }
        } else {
            final Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 when "state" is absent. Since 0 matches neither branch
                // of setViewState, all views then stay visible.
                state = bundle.getInt("state");
            }
        }

        setViewState(state);
        setupListeners();
    }

    protected void setupListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailEdit.getText().toString().length() > 5) {
                    new RestorePasswordTask(ForgotPasswordActivity.this).execute();
                    // The button stays disabled while the request runs and is enabled again in
                    // RestorePasswordTask.handleResult, which blocks double submission.
                    sendButton.setEnabled(false);
                } else {
                    InformationDialog errorDialog =
                            new InformationDialog(ForgotPasswordActivity.this, R.string.Message_ForgotPasswordBadEmail);
                    errorDialog.showDialog();
                }
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only equality of the two entries is checked, so two empty fields pass and are
                // sent.
                if (passwordEdit.getText().toString().equals(password2Edit.getText().toString())) {
                    new ChangePasswordTask(ForgotPasswordActivity.this, restoreKey).execute();
                } else {
                    InformationDialog errorDialog =
                            new InformationDialog(ForgotPasswordActivity.this, R.string.Message_ForgotPasswordBadPasswords);
                    errorDialog.showDialog();
                }
            }
        });
    }

    protected void setViewState(int state) {
        if (state == STATE_SEND_TO_EMAIL) {
            passwordLabel.setVisibility(View.GONE);
            password2Label.setVisibility(View.GONE);

            passwordEdit.setVisibility(View.GONE);
            password2Edit.setVisibility(View.GONE);

            acceptButton.setVisibility(View.GONE);
        } else if (state == STATE_CHANGE_PASSWORD) {
            enterEmailLabel.setVisibility(View.GONE);

            emailEdit.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DealerUtils.openNewsActivity(ForgotPasswordActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    public class ChangePasswordTask extends BaseNetworkTask {

        /**
         * The second argument is stored as newPassword. setupListeners passes restoreKey here, and
         * buildRequest sends it as the second argument of authenticate, with the first password
         * field as the third.
         */
        public ChangePasswordTask(Activity context, String newPassword) {
            super(context);
            this.newPassword = newPassword;
        }

        @Override
        public BaseResponse buildRequest(CachingApiRequest api) {

            return api.authenticate(AppPrefs.getEmail(context), this.newPassword, passwordEdit.getText().toString());
        }

        @Override
        public void onBeforeRequest() {
            if (loadingDialog != null) loadingDialog.show();
        }

        @Override
        public void handleResult(BaseResponse response) {
            if (loadingDialog != null) loadingDialog.dismiss();

            // A null response, 500 or 401 shows the generic failure text, and 400 shows the
            // server's error message. Any other code counts as success: the typed password is
            // saved, the news screen opens and this screen finishes.
            if (response == null || response.getCode() == 500 || response.getCode() == 401) {
                ErrorDialog2 errorDialog = new ErrorDialog2(context, R.string.Message_ChangePasswordFailed);
                errorDialog.showDialog();
                return;
            } else if (response.getCode() == 400) {
                ErrorDialog2 errorDialog = new ErrorDialog2(context, response.getError());
                errorDialog.showDialog();
                return;
            } else {
                AppPrefs.setPassword(context, passwordEdit.getText().toString());

                DealerUtils.openNewsActivity(ForgotPasswordActivity.this);
                finish();
                Toast.makeText(context, R.string.Message_ChangePasswordSuccesed, Toast.LENGTH_LONG).show();
            }
        }

        private String newPassword;
    }


    public class RestorePasswordTask extends BaseNetworkTask {

        public RestorePasswordTask(Activity context) {
            super(context);
        }

        @Override
        public BaseResponse buildRequest(CachingApiRequest api) {
            return api.restorePassword(emailEdit.getText().toString());
        }

        @Override
        public void onBeforeRequest() {
            if (loadingDialog != null) loadingDialog.show();
        }

        @Override
        public void handleResult(BaseResponse response) {

            if (loadingDialog != null) loadingDialog.dismiss();

            // Same branching as ChangePasswordTask, except that 404 also shows the server's
            // message. The email is saved only on success.
            if (response == null || response.getCode() == 500 || response.getCode() == 401) {
                ErrorDialog2 errorDialog = new ErrorDialog2(context, R.string.Message_RestorePasswordFailed);
                errorDialog.showDialog();
            } else if (response.getCode() == 400 || response.getCode() == 404) {
                ErrorDialog2 errorDialog = new ErrorDialog2(context, response.getError());
                errorDialog.showDialog();
            } else {
                AppPrefs.setEmail(context, emailEdit.getText().toString());

                finish();
                Toast.makeText(context, R.string.Message_RestorePasswordSuccesed, Toast.LENGTH_LONG).show();
            }

            // This runs after every outcome, success included, where the activity has already been
            // asked to finish.
            sendButton.setEnabled(true);
        }
    }

    /**
     * 1 and 2 are the values the "state" extra may carry; the address constant is the link path
     * that selects password mode.
     */
    protected static final int STATE_SEND_TO_EMAIL = 1;
    protected static final int STATE_CHANGE_PASSWORD = 2;
    protected static final String STATE_CHANGE_PASSWORD_ADDRESS = "/restorepassword";
}
