/*
 * Phone confirmation screen. onCreate prefills the saved or last-used number and wires the
 * buttons, and onResume keeps the confirm button enabled only while the number is complete. A tap
 * sends the number with the user's name through DmService.registerPhone. The flow ends in
 * onActivityResult, where only an OK result for the approval request code closes this screen with
 * RESULT_OK.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DealerUtils;

/**
 * Logs a registered user in again, or moves the account to a new phone: the user confirms the
 * phone number, the server sends an SMS code and ApproveActivity checks it. Opened after a 401;
 * finishes with RESULT_OK once the code was confirmed.
 */
public class EditPhoneActivity extends BaseActivity {
    /** Request code DmService.registerPhone uses for ApproveActivity. */
    private static final int REQUEST_CODE_APPROVE = RESULT_FIRST_USER;

    private EditText phoneInput;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        phoneInput = (EditText) findViewById(R.id.ActivityEditPhone_EditPhone);
        confirmButton = (Button) findViewById(R.id.ActivityEditPhone_ButtonConfirm);

        String phone = AppPrefs.getPhone(this);
        // Prefers the saved phone and falls back to the last entered number when none is saved.
        phoneInput.setText(phone != null ? phone : AppPrefs.getLastPhone(this));
        DealerUtils.setupPhoneInput(phoneInput);

        // a user who can't get the SMS restores the password by e-mail (ForgotPasswordActivity's e-mail step)
        findViewById(R.id.ActivityEditPhone_ButtonForgotPassword).setOnClickListener(
                view -> startActivity(new Intent(this, ForgotPasswordActivity.class)
                        .putExtra("state", ForgotPasswordActivity.STATE_SEND_TO_EMAIL)));
        // Stays disabled until the text watcher subscribed in onResume has judged the number.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is kept from the profile, or from the last sign-up when no profile is
                // loaded.
                User user = UserRepository.getInstance().getUser();
                String firstName = user != null ? user.firstName : AppPrefs.getLastFirstName(EditPhoneActivity.this);
                String lastName = user != null ? user.lastName : AppPrefs.getLastSecondName(EditPhoneActivity.this);
                // The number is read from the field at the moment of the tap, as displayed.
                addSubscription(DmService.registerPhone(EditPhoneActivity.this, firstName, lastName,
                        phoneInput.getText().toString()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // textChanges emits the current text as soon as it is subscribed, so a prefilled complete
        // number enables the button immediately; each later edit re-evaluates it.
        addSubscription(RxTextView.textChanges(phoneInput)
                .map(text -> SimpleRegistrationActivity.isPhoneComplete(phoneInput.getText().toString()))
                .subscribe(enabled -> confirmButton.setEnabled(enabled)));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    protected String getScreenName() {
        return "EditPhone";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled approval, or any other request code, leaves this screen open so the number
        // can be changed.
        if (requestCode == REQUEST_CODE_APPROVE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
