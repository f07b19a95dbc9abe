/*
 * Collects a first name, last name and phone number, prefilled from AppPrefs, and hands them to
 * DmService.registerPhone when the button is tapped. The button stays disabled until two
 * text-change streams agree that the first name is non-blank and the phone is complete; that
 * pairing is rebuilt on every resume. When the request code REQUEST_CODE_APPROVE comes back with
 * RESULT_OK, the activity passes RESULT_OK on to its opener and closes.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DealerUtils;

import rx.Observable;

/**
 * Sign-up with a name and a phone number: the server sends an SMS code to the phone and
 * ApproveActivity confirms it. The screen finishes with RESULT_OK once the code was confirmed.
 */
public class SimpleRegistrationActivity extends BaseActivity {
    /** Request code DmService.registerPhone uses for ApproveActivity. */
    private static final int REQUEST_CODE_APPROVE = RESULT_FIRST_USER;

    /**
     * Looked up once in onCreate; onResume and the click listener read them, so onCreate must have
     * run first.
     */
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText phoneInput;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        firstNameInput = (EditText) findViewById(R.id.ActivitySimpleRegistration_EditFirstName);
        lastNameInput = (EditText) findViewById(R.id.ActivitySimpleRegistration_EditLastName);
        phoneInput = (EditText) findViewById(R.id.ActivitySimpleRegistration_EditPhone);
        registerButton = (Button) findViewById(R.id.ActivitySimpleRegistration_ButtonRegister);

        // Earlier input is offered again, so a user who came back from the code screen does not
        // retype it.
        firstNameInput.setText(AppPrefs.getLastFirstName(this));
        lastNameInput.setText(AppPrefs.getLastSecondName(this));
        phoneInput.setText(AppPrefs.getLastPhone(this));
        DealerUtils.setupPhoneInput(phoneInput);

        // Starts disabled; the first combined value arrives in onResume, because textChanges emits
        // the current (prefilled) text as soon as it is subscribed.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First and last names are trimmed, the phone is passed as typed; the last name is
                // not checked, so it may be empty.
                addSubscription(DmService.registerPhone(SimpleRegistrationActivity.this,
                        firstNameInput.getText().toString().trim(),
                        lastNameInput.getText().toString().trim(),
                        phoneInput.getText().toString()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions are cleared on pause, so the button state follows the inputs again here.
        Observable<Boolean> nameValid = RxTextView.textChanges(firstNameInput)
                .map(text -> text.toString().trim().length() > 0);
        // The map reads the field itself rather than the emitted text; both hold the same content
        // at emission time.
        Observable<Boolean> phoneValid = RxTextView.textChanges(phoneInput)
                .map(text -> isPhoneComplete(phoneInput.getText().toString()));
        // combineLatest emits only after both streams have emitted once, then on every change of
        // either, so the button follows the latest pair.
        addSubscription(Observable.combineLatest(nameValid, phoneValid, SimpleRegistrationActivity::combine)
                .subscribe(enabled -> updateButtonState(enabled)));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_simple_registration;
    }

    @Override
    protected String getScreenName() {
        return "Registration";
    }

    /**
     * The button needs a first name and a full phone number.
     */
    static Boolean combine(Boolean nameValid, Boolean phoneValid) {
        return nameValid && phoneValid;
    }

    void updateButtonState(Boolean enabled) {
        registerButton.setEnabled(enabled);
    }

    /**
     * A full number has at least 11 digits once spaces, brackets, dashes and the plus are removed,
     * e.g. "+7 (916) 123-45-67"; the mask's X placeholders are no digits.
     */
    static boolean isPhoneComplete(String phone) {
        // A null result counts as incomplete; X placeholders are removed before counting, so a
        // mask like "+7 (9XX) ..." stays below 11.
        String digits = DealerUtils.normalizePhone(phone, false);
        return digits != null && digits.replace("X", "").length() >= 11;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed code finishes the sign-up for whoever opened this screen.
        if (requestCode == REQUEST_CODE_APPROVE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
