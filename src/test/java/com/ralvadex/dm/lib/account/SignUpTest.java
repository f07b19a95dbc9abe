/*
 * Drives sign-up through real activities under Robolectric against a backend stub started anew for
 * each test. openSignUp walks from the news screen's user tab to the registration form, signUp
 * fills that form and reaches the SMS confirmation screen, and enterCode submits a code there and
 * settles. The stub's sentCode gives the tests the code it issued for a phone, so the right code,
 * a different code and an activation link can each be tried. AppPrefs is the shared state that
 * every test reads back to see whether a phone and password were stored. The last test starts
 * signed in with a password the stub rejects and follows the app to a new phone confirmation.
 */
package com.ralvadex.dm.lib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.ApproveActivity;
import com.ralvadex.dm.lib.EditPhoneActivity;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.SimpleRegistrationActivity;
import com.ralvadex.dm.lib.sys.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** Sign-up with name and phone, the SMS code that signs in, and re-login after a 401. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend("account");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** News, the user tab: signed out, the profile shows itself so and opens the sign-up form by its button. */
    private static SimpleRegistrationActivity openSignUp() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        news.findViewById(R.id.BottomMenu_User).performClick();
        ProfileActivity profile = Screens.follow(news, ProfileActivity.class);
        // Nothing may start before the register button is pressed, because a signed-out profile
        // shows the not-signed-in name instead of moving on by itself.
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        assertEquals(profile.getString(R.string.ActivityProfile_NotSignedIn),
                ((TextView) profile.findViewById(R.id.ActivityProfile_TextName)).getText().toString());
        assertTrue(profile.findViewById(R.id.ActivityProfile_ButtonRegister).isShown());
        profile.findViewById(R.id.ActivityProfile_ButtonRegister).performClick();
        return Screens.follow(profile, SimpleRegistrationActivity.class);
    }

    /** Types the digits key by key into the field, as a user does, so that the mask follows each key. */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            // Android's KEYCODE_0 to KEYCODE_9 are consecutive, so for '7' the offset '7' - '0' is
            // 7 and the event is KEYCODE_7; only digit characters map to a meaningful key. Each
            // digit is sent as a down event and then an up event, so the field sees a complete key
            // press.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
    }

    private static ApproveActivity signUp(SimpleRegistrationActivity form, String phone) {
        ((EditText) form.findViewById(R.id.ActivitySimpleRegistration_EditFirstName)).setText("Ivan");
        ((EditText) form.findViewById(R.id.ActivitySimpleRegistration_EditLastName)).setText("Orlov");
        ((EditText) form.findViewById(R.id.ActivitySimpleRegistration_EditPhone)).setText(phone);
        // The filled names and a complete phone must already have enabled the button, because a
        // click on a disabled button starts nothing.
        assertTrue(form.findViewById(R.id.ActivitySimpleRegistration_ButtonRegister).isEnabled());
        form.findViewById(R.id.ActivitySimpleRegistration_ButtonRegister).performClick();
        // Settled before following, since the confirmation screen is only expected once the
        // registration request has been answered.
        Screens.settle();
        return Screens.follow(form, ApproveActivity.class);
    }

    private static void enterCode(ApproveActivity approve, String code) {
        ((EditText) approve.findViewById(R.id.ActivityApprove_EditApproveSMS)).setText(code);
        approve.findViewById(R.id.ActivityApprove_ButtonApproveSMS).performClick();
        Screens.settle();
    }

    @Test
    public void signUpAndConfirmTheSmsCodeSignsIn() {
        SimpleRegistrationActivity form = openSignUp();
        ApproveActivity approve = signUp(form, "+7 (916) 555-11-22");
        // The first name from the form is already kept by the time the confirmation screen opens,
        // before any code is entered.
        assertEquals("Ivan", AppPrefs.getLastFirstName(approve));

        // The stub is asked for the code by the digits-only phone: "+7 (916) 555-11-22" without
        // spaces, brackets and dashes is "+79165551122", the same form the app stores in AppPrefs.
        String code = backend.sentCode("+79165551122");
        enterCode(approve, code);

        // A correct code finishes the confirmation screen with RESULT_OK and stores the phone,
        // with the SMS code itself kept as the password.
        assertTrue(approve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(approve).getResultCode());
        assertEquals("+79165551122", AppPrefs.getPhone(approve));
        assertEquals(code, AppPrefs.getPassword(approve));
    }

    @Test
    public void aWrongCodeIsRefused() {
        ApproveActivity approve = signUp(openSignUp(), "+7 (916) 555-11-23");
        String code = backend.sentCode("+79165551123");

        // Whatever code the stub sent, the entered code differs from it: "0000", or "1111" when
        // "0000" was the code that was sent.
        enterCode(approve, code.equals("0000") ? "1111" : "0000");

        // A refused code leaves the screen open behind an error dialog and stores no phone.
        assertFalse(approve.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, AppPrefs.getPhone(approve));
    }

    @Test
    public void aShortPhoneOrNoNameKeepsTheButtonOff() {
        SimpleRegistrationActivity form = openSignUp();
        ((EditText) form.findViewById(R.id.ActivitySimpleRegistration_EditFirstName)).setText("Ivan");
        EditText phone = form.findViewById(R.id.ActivitySimpleRegistration_EditPhone);
        phone.setText("8 903 111 22 33"); // pasted: the mask shows fewer digits
        // Of the eleven pasted digits, only the nine after the leading 8 and 9 land in the mask,
        // and the last slot stays X, so the number is incomplete.
        assertEquals("+7 (031) 112-23-3X", phone.getText().toString());
        assertFalse(form.findViewById(R.id.ActivitySimpleRegistration_ButtonRegister).isEnabled());
        phone.setText("");
        // Typed key by key, four digits fill the mask from the area code on: "9161" becomes "+7
        // (916) 1XX-XX-XX", which is still short.
        type(phone, "9161");
        assertEquals("+7 (916) 1XX-XX-XX", phone.getText().toString());
        assertFalse(form.findViewById(R.id.ActivitySimpleRegistration_ButtonRegister).isEnabled());
        // Six more digits make ten, "9161234567", which completes the mask and enables the button
        // while a first name is set.
        type(phone, "234567");
        assertTrue(form.findViewById(R.id.ActivitySimpleRegistration_ButtonRegister).isEnabled());
        ((EditText) form.findViewById(R.id.ActivitySimpleRegistration_EditFirstName)).setText(" ");
        // A first name that is only a space counts as missing and disables the button again.
        assertFalse(form.findViewById(R.id.ActivitySimpleRegistration_ButtonRegister).isEnabled());
    }

    @Test
    public void theActivationLinkConfirmsTheCode() {
        // Only the last phone is set, and the activity is built without setup so that it serves
        // only as a context; the code comes from the link.
        AppPrefs.setLastPhone(Robolectric.buildActivity(NewsActivity.class).get(), "+79160000001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/activateuser?code=secret1"));
        // The view intent for the activateuser link opens the confirmation screen directly, and
        // the code from its query becomes the stored password for the last phone.
        ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class, link).setup().get();
        Screens.settle();
        assertEquals("+79160000001", AppPrefs.getPhone(approve));
        assertEquals("secret1", AppPrefs.getPassword(approve));
        assertEquals(approve.getString(R.string.Message_ApproveSMSSuccesed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInUserWhosePasswordNoLongerWorksConfirmsThePhoneAgain() {
        ActivityController<NewsActivity> started = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity news = started.get();
        // A stored phone and password make the user signed in, here with a password the stub no
        // longer accepts.
        AppPrefs.setPhone(news, "+79160000001");
        AppPrefs.setPassword(news, "old password");
        news.findViewById(R.id.BottomMenu_User).performClick();
        started.pause(); // in the background behind the profile, as on a device
        ProfileActivity profile = Screens.follow(news, ProfileActivity.class);
        // The profile's rejected requests bring up the phone-editing screen without any click.
        EditPhoneActivity editPhone = Screens.follow(profile, EditPhoneActivity.class);
        // the profile's several 401s open it once
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        EditText phone = editPhone.findViewById(R.id.ActivityEditPhone_EditPhone);
        // The field shows the phone through its mask, so every character except the plus and the
        // digits is stripped before comparing.
        assertEquals("+79160000001", phone.getText().toString().replaceAll("[^+0-9]", ""));
        phone.setText("8 903 111 22 33"); // pasted: the mask shows "+7 (031) 112-23-3X"
        assertFalse(editPhone.findViewById(R.id.ActivityEditPhone_ButtonConfirm).isEnabled());
        // The full signed-in phone re-enables confirm; the pasted value only checks that an
        // incomplete mask disables the button.
        phone.setText("+79160000001");

        editPhone.findViewById(R.id.ActivityEditPhone_ButtonConfirm).performClick();
        Screens.settle();
        ApproveActivity approve = Screens.follow(editPhone, ApproveActivity.class);
        enterCode(approve, backend.sentCode("+79160000001"));

        assertTrue(approve.isFinishing());
        // sentCode is asked twice for the same phone and must give the same code both times; that
        // new code replaces the old password.
        assertEquals(backend.sentCode("+79160000001"), AppPrefs.getPassword(approve));
    }
}
