/*
 * Drives the add-car form, password restore by e-mail and the web login through their real screens
 * against a stub backend. Each test starts from a signed-in state: signIn stores a phone and
 * password in AppPrefs and starts the account backend, and stopBackend stops it after the test.
 * Spinners are located by the type of their items rather than by id, then driven through select so
 * the form's listener reacts as it would to a tap. The restore tests follow the e-mail step to the
 * code the stub records, then reopen the screen from the restore link to set a new password.
 */
package com.ralvadex.dm.lib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.AddCarActivity;
import com.ralvadex.dm.lib.EditPhoneActivity;
import com.ralvadex.dm.lib.ForgotPasswordActivity;
import com.ralvadex.dm.lib.KmrLoginActivity;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.sys.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Adding a car to the garage, restoring the password by e-mail, the web login. */
@RunWith(RobolectricTestRunner.class)
public class GarageAndLoginTest {
    /**
     * Started fresh for every test by signIn and stopped by stopBackend; tests also read the
     * restore codes it recorded from it.
     */
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        // The backend is started before the prefs are written, and AppPrefs needs some Context, so
        // a bare Activity that is built but never set up serves as one.
        backend = Screens.backend("account");
        Activity any = Robolectric.buildActivity(Activity.class).get();
        AppPrefs.setPhone(any, "+79160000001");
        AppPrefs.setPassword(any, "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The spinner whose items are of the given type, in the view tree. */
    private static Spinner spinnerOf(View view, Class<?> itemType) {
        // Searches depth first and returns the first spinner whose adapter holds at least one item
        // of the type; a spinner with a null or empty adapter is skipped, and null comes back when
        // nothing matches. For example, Integer.class finds the year spinner, because its items
        // are Integer years.
        if (view instanceof Spinner) {
            Adapter adapter = ((Spinner) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (itemType.isInstance(adapter.getItem(i))) {
                    return (Spinner) view;
                }
            }
        } else if (view instanceof ViewGroup) {
            // Recursion stops at the first match, so when two spinners hold the same item type the
            // earlier one in the view tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = spinnerOf(((ViewGroup) view).getChildAt(i), itemType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item as a user does: the spinner reports the selection to its listener. */
    private static void select(Spinner spinner, int position) {
        // setSelection alone is followed by a direct call to the listener so the form reacts
        // before the next step; the activity must already have set a listener, or the call throws
        // NullPointerException.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static int indexOf(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            // Brands and models are matched on their name field, anything else on String.valueOf.
            // An Integer year 2019 therefore becomes "2019". A null name never matches.
            String name = item instanceof Brand ? ((Brand) item).name : item instanceof CarModel ? ((CarModel) item).name : String.valueOf(item);
            // Matching is by contains, not equality, so the first item whose name includes the
            // text is picked.
            if (name != null && name.contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /** Opens the add-car form from the profile and picks the brand among those the backend offers. */
    private static AddCarActivity addCarOfBrand(ProfileActivity profile, String brand) {
        // The brand is chosen before returning, and settle runs, so the model spinner can be
        // searched by callers for models of that brand.
        profile.findViewById(R.id.ActivityProfile_ButtonAddCar).performClick();
        AddCarActivity addCar = Screens.follow(profile, AddCarActivity.class);
        Spinner brands = spinnerOf(addCar.getWindow().getDecorView(), Brand.class);
        select(brands, indexOf(brands, brand));
        // Screens.settle() runs after the brand is picked, so callers find the form in its settled
        // state.
        Screens.settle();
        return addCar;
    }

    /** The car picked on the add-car form is saved at the backend and listed in the garage. */
    @Test
    public void addACarSavesItToTheGarage() {
        ProfileActivity profile = ProfileTest.openProfile();
        AddCarActivity addCar = addCarOfBrand(profile, "Kia");
        View root = addCar.getWindow().getDecorView();
        Spinner models = spinnerOf(root, CarModel.class);
        select(models, indexOf(models, "Ceed"));
        Spinner years = spinnerOf(root, Integer.class);
        select(years, indexOf(years, "2019"));
        // All three selections are made before settle, so the additional-info and add-button
        // checks see the form after brand, model and year are in place.
        Screens.settle();
        // The extra fields start closed; "More details" opens them.
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, so this list can hold
        // more than one view; only the first is used.
        root.findViewsWithText(more, addCar.getString(R.string.ActivityRegistration_TextMore), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(more.get(0).isShown());
        assertFalse(addCar.getAdditionalInfoView().isShown());
        more.get(0).performClick();
        assertTrue(addCar.getAdditionalInfoView().isShown());
        // Opening the extra fields is not required by the save; it only shows that the toggle
        // works before the save runs.
        addButton(addCar).performClick();
        Screens.settle();

        assertTrue(addCar.isFinishing());
        // The form hands the saved car back in its result intent under "car". A non-null vehicleId
        // is the sign that it went through the backend.
        UserVehicle added = (UserVehicle) shadowOf(addCar).getResultIntent().getSerializableExtra("car");
        assertNotNull(added.vehicleId);
        // The profile is reopened instead of reusing the first one, so the count reflects a fresh
        // load. It expects two because the account starts with one car.
        profile = ProfileTest.openProfile();
        ListView garage = profile.findViewById(R.id.ActivityProfile_ListVehicles);
        assertEquals(2, garage.getAdapter().getCount());
    }

    /** Without a model the car is not sent: the form says the model is missing. */
    @Test
    public void aCarWithoutAModelIsNotSaved() {
        // Only the brand is picked here, so the form reaches the add button with no model chosen.
        AddCarActivity addCar = addCarOfBrand(ProfileTest.openProfile(), "Kia");
        addButton(addCar).performClick();
        Screens.settle();

        // The activity stays open and shows the error dialog, whose description must be exactly
        // the missing-model message.
        assertFalse(addCar.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(addCar.getString(R.string.Message_ModelIsNotFilled), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.ErrorDialog_Description)).getText().toString());
    }

    private static View addButton(Activity activity) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Text matching can also hit labels that contain the add text, so only a Button is
        // accepted.
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.ActivityRegistration_TextAdd), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof android.widget.Button) {
                return view;
            }
        }
        throw new AssertionError("no add button");
    }

    @Test
    public void restoreThePasswordByEmail() {
        EditPhoneActivity editPhone = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        // The forgot-password entry is checked to be visible first; clicking a hidden view would
        // still work in the test and prove nothing.
        assertTrue(editPhone.findViewById(R.id.ActivityEditPhone_ButtonForgotPassword).isShown());
        editPhone.findViewById(R.id.ActivityEditPhone_ButtonForgotPassword).performClick();
        ForgotPasswordActivity forgot = Screens.follow(editPhone, ForgotPasswordActivity.class);
        // only the e-mail step
        assertTrue(forgot.findViewById(R.id.ActivityForgotPassword_EditEmail).isShown());
        // Opened without a link, the screen shows the e-mail field and hides the new-password
        // field.
        assertFalse(forgot.findViewById(R.id.ActivityForgotPassword_EditPassword).isShown());
        ((EditText) forgot.findViewById(R.id.ActivityForgotPassword_EditEmail)).setText("anna@example.com");
        forgot.findViewById(R.id.ActivityForgotPassword_ButtonSend).performClick();
        Screens.settle();
        assertTrue(forgot.isFinishing());
        // The stub records the code it would mail; sentCode gives null when nothing was sent, as
        // the next test relies on.
        String key = backend.sentCode("anna@example.com");
        assertNotNull(key);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dm://app/restorepassword?key=" + key));
        // Resolving the restore link through the package manager shows that the manifest routes it
        // to ForgotPasswordActivity, not only that the activity accepts it.
        assertEquals(ForgotPasswordActivity.class.getName(),
                forgot.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ForgotPasswordActivity change = Robolectric.buildActivity(ForgotPasswordActivity.class, link).setup().get();
        // Opened from the link, the e-mail step is GONE and the two password fields plus the
        // accept button are used instead.
        assertEquals(View.GONE, change.findViewById(R.id.ActivityForgotPassword_EditEmail).getVisibility());
        ((EditText) change.findViewById(R.id.ActivityForgotPassword_EditPassword)).setText("new secret");
        ((EditText) change.findViewById(R.id.ActivityForgotPassword_EditPassword2)).setText("new secret");
        change.findViewById(R.id.ActivityForgotPassword_ButtonAccept).performClick();
        Screens.settle();

        assertTrue(change.isFinishing());
        // On success the new password is also stored locally, so later requests sign in with it.
        assertEquals("new secret", AppPrefs.getPassword(change));
        Screens.forget();
        // After Screens.forget(), a freshly opened profile still loads the user's name. The first
        // word is compared, so any surname is ignored.
        assertEquals("Anna", ((TextView) ProfileTest.openProfile().findViewById(R.id.ActivityProfile_TextName)).getText().toString().split(" ")[0]);
    }

    @Test
    public void passwordsThatDifferOrAShortEmailAreNotSent() {
        // Opened without a link, so the screen starts on the e-mail step.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.ActivityForgotPassword_EditEmail)).setText("a@b");
        forgot.findViewById(R.id.ActivityForgotPassword_ButtonSend).performClick();
        Screens.settle();
        assertFalse(forgot.isFinishing());
        // The short address is refused on the device: the screen stays open and the stub records
        // no code for it.
        assertEquals(null, backend.sentCode("a@b"));
        // An e-mail of no account: the dialog gives the server's reason.
        ((EditText) forgot.findViewById(R.id.ActivityForgotPassword_EditEmail)).setText("nobody@example.com");
        // This address is well formed, so it reaches the backend, and the dialog text comes from
        // the server's reply.
        forgot.findViewById(R.id.ActivityForgotPassword_ButtonSend).performClick();
        Screens.settle();
        assertEquals("Not found", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ErrorDialog_Description)).getText().toString());

        // This key was never issued by the stub in this test.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dm://app/restorepassword?key=1234"));
        ForgotPasswordActivity change = Robolectric.buildActivity(ForgotPasswordActivity.class, link).setup().get();
        ((EditText) change.findViewById(R.id.ActivityForgotPassword_EditPassword)).setText("one");
        ((EditText) change.findViewById(R.id.ActivityForgotPassword_EditPassword2)).setText("two");
        change.findViewById(R.id.ActivityForgotPassword_ButtonAccept).performClick();
        Screens.settle();
        // The two passwords differ, so nothing is sent; the screen stays open with a dialog.
        assertFalse(change.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A link that was not (or no longer) sent to the e-mail is refused with the server's reason.
        AppPrefs.setEmail(change, "anna@example.com");
        ((EditText) change.findViewById(R.id.ActivityForgotPassword_EditPassword2)).setText("one");
        change.findViewById(R.id.ActivityForgotPassword_ButtonAccept).performClick();
        Screens.settle();
        assertEquals("The link is not valid", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ErrorDialog_Description)).getText().toString());
        // A refused change leaves the password from signIn in place.
        assertEquals("secret1", AppPrefs.getPassword(change));
    }

    @Test
    public void webLoginFinishesOnAboutBlank() {
        Intent intent = new Intent().putExtra(KmrLoginActivity.urlExtraKey, "file:///android_asset/kmr_login.html");
        // setClassName needs a Context only for the package name; the bare Activity supplies it.
        intent.setClassName(Robolectric.buildActivity(Activity.class).get(), KmrLoginActivity.class.getName());
        KmrLoginActivity login = Robolectric.buildActivity(KmrLoginActivity.class, intent).setup().get();
        WebView web = login.findViewById(R.id.web_view);
        // The activity loads exactly the URL passed under urlExtraKey.
        assertEquals("file:///android_asset/kmr_login.html", shadowOf(web).getLastLoadedUrl());

        // The WebViewClient claims about:blank by returning true, and that same call finishes the
        // activity with RESULT_OK.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "about:blank"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
