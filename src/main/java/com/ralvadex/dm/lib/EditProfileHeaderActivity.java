/*
 * Profile name editor. onCreate fills both fields from the cached user. save requires a non-empty
 * trimmed first name and sends a User with the new names and the cached e-mail to
 * UserRepository.updateUser, finishing with RESULT_OK when the server answers.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.DialogSubscriber;

/**
 * Edits the profile header, the user's first and last name, and saves it with PUT /users/me;
 * finishes with RESULT_OK once saved. The first name may not be left empty.
 */
public class EditProfileHeaderActivity extends BaseActivity {

    private EditText firstNameInput;
    private EditText lastNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        firstNameInput = (EditText) findViewById(R.id.ActivityEditProfileHeader_EditFirstName);
        lastNameInput = (EditText) findViewById(R.id.ActivityEditProfileHeader_EditLastName);

        User user = UserRepository.getInstance().getUser();
        if (user != null) {
            firstNameInput.setText(user.firstName);
            lastNameInput.setText(user.lastName);
        }

        findViewById(R.id.ActivityEditProfileHeader_ButtonSave).setOnClickListener(view -> save());
        // Cancel finishes without setResult, so the caller gets the default RESULT_CANCELED.
        findViewById(R.id.ActivityEditProfileHeader_ButtonCancel).setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_profile_header;
    }

    @Override
    protected String getScreenName() {
        return "EditProfileHeader";
    }

    void save() {
        // Trimmed before the check, so a name of only spaces counts as empty.
        String firstName = firstNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            new ErrorDialog2(this, R.string.ActivityEditProfileHeader_EmptyName).showDialog();
            return;
        }
        User user = UserRepository.getInstance().getUser();
        User changed = new User();
        if (user != null) {
            // The e-mail is copied so the update keeps it; the other fields of the new User stay
            // at their defaults.
            changed.email = user.email;
        }
        changed.firstName = firstName;
        // The last name is not checked and may be saved as an empty string.
        changed.lastName = lastNameInput.getText().toString().trim();
        addSubscription(UserRepository.getInstance().updateUser(changed)
                .subscribe(new DialogSubscriber<User>(this, getLoadingDialog()) {
                    @Override
                    public void onNext(User saved) {
                        // Reached only when updateUser emits; otherwise the screen stays open with
                        // the entered names.
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
