/*
 * Lets the user change their e-mail. onCreate fills the field from the cached user. save validates
 * the trimmed text and sends a User carrying the cached names and the new address to
 * UserRepository.updateUser. On success it stores the address in AppPrefs and closes with
 * RESULT_OK.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.widget.EditText;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.ui.EmailInputFilter;

/**
 * Edits the user's e-mail (the address a password restore link goes to) and saves it with
 * PUT /users/me; finishes with RESULT_OK once saved.
 */
public class EditEmailActivity extends BaseActivity {

    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        emailInput = (EditText) findViewById(R.id.ActivityEditEmail_EditEmail);
        emailInput.setFilters(new InputFilter[] { new EmailInputFilter() });
        User user = UserRepository.getInstance().getUser();
        if (user != null) {
            emailInput.setText(user.email);
        }

        findViewById(R.id.ActivityEditEmail_ButtonSave).setOnClickListener(view -> save());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_email;
    }

    @Override
    protected String getScreenName() {
        return "EditEmail";
    }

    void save() {
        final String email = emailInput.getText().toString().trim();
        // Invalid input only shows an error dialog; nothing is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            new ErrorDialog2(this, R.string.ActivityEditEmail_BadEmail).showDialog();
            return;
        }
        User user = UserRepository.getInstance().getUser();
        User changed = new User();
        // The names are copied so the update carries them; without a cached user they stay unset
        // in the request.
        if (user != null) {
            changed.firstName = user.firstName;
            changed.lastName = user.lastName;
        }
        changed.email = email;
        addSubscription(UserRepository.getInstance().updateUser(changed)
                .subscribe(new DialogSubscriber<User>(this, getLoadingDialog()) {
                    @Override
                    public void onNext(User saved) {
                        // The address is stored locally only after the server accepted it; if the
                        // update fails, onNext is not reached and the screen stays open.
                        AppPrefs.setEmail(EditEmailActivity.this, email);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
