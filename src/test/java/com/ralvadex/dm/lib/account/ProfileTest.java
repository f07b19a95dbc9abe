/*
 * Drives the profile screens of a signed-in user through Robolectric against a backend stub
 * started with the "account" seed, then checks what the screens show and what UserRepository and
 * AppPrefs hold afterwards. Each test reaches the profile by opening NewsActivity and tapping the
 * user tab, and follows each further screen with Screens.follow. Screens.settle is called after a
 * click before its results are read, and Screens.forget before the profile is opened again to show
 * saved data. A flag set on AppConfig is put back in a finally block because it is static and
 * would carry into later tests.
 */
package com.ralvadex.dm.lib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.EditEmailActivity;
import com.ralvadex.dm.lib.EditProfileHeaderActivity;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.ProfileCarActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceHistoryActivity;
import com.ralvadex.dm.lib.activities.ServiceBookRegistrationActivity;
import com.ralvadex.dm.lib.databinding.ActivityProfileCarBinding;
import com.ralvadex.dm.lib.databinding.AdditionalFieldsBinding;
import com.ralvadex.dm.lib.dialogs.CarDeleteDialog;
import com.ralvadex.dm.lib.dialogs.ProfilePercentsDialog;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The profile of a signed-in user: completeness, name and e-mail, offers, cars, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new stub is started before each test and stopped after it in stopBackend.
     */
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        backend = Screens.backend("account");
        // The throwaway activity only serves as the Context for AppPrefs; the rename test later
        // sends these same phone and password values to the stub.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        AppPrefs.setPhone(any, "+79160000001");
        AppPrefs.setPassword(any, "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** News, then the user tab of the bottom menu. */
    static ProfileActivity openProfile() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The bottom-menu click starts the profile; Screens.follow is given the starting activity
        // and the class it is expected to have started.
        news.findViewById(R.id.BottomMenu_User).performClick();
        return Screens.follow(news, ProfileActivity.class);
    }

    private static String text(Activity activity, int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserTheGarageAndTheCompleteness() {
        ProfileActivity profile = openProfile();
        assertEquals("Anna Petrova", text(profile, R.id.ActivityProfile_TextName));
        assertEquals("anna@example.com", text(profile, R.id.ActivityProfile_TextEmail));
        // The seeded garage holds exactly one car, which the car tests open at position 0.
        assertEquals(1, ((ListView) profile.findViewById(R.id.ActivityProfile_ListVehicles)).getAdapter().getCount());
        assertEquals("Profile 100% complete", text(profile, R.id.ActivityProfile_TextPercent));

        // Tapping the percentage opens the completeness dialog, which is fetched as the latest
        // dialog shown.
        profile.findViewById(R.id.ActivityProfile_TextPercent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProfilePercentsDialog);
        assertEquals("Your profile is 100% complete", ((TextView) dialog.findViewById(R.id.DialogProfilePercents_Title)).getText().toString());
    }

    @Test
    public void editTheNameSavesItOnTheServer() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ActivityProfile_ButtonEditHeader).performClick();
        EditProfileHeaderActivity edit = Screens.follow(profile, EditProfileHeaderActivity.class);
        ((EditText) edit.findViewById(R.id.ActivityEditProfileHeader_EditFirstName)).setText("Maria");
        edit.findViewById(R.id.ActivityEditProfileHeader_ButtonSave).performClick();
        // Settling before the asserts lets the save finish, so isFinishing and the repository
        // reflect the server's answer.
        Screens.settle();

        assertTrue(edit.isFinishing());
        assertEquals("Maria", UserRepository.getInstance().getUser().firstName);
        // Forgetting first makes the reopened profile draw the saved name rather than the screen
        // already open; the full name joins the new first name with the seeded last name.
        Screens.forget();
        assertEquals("Maria Petrova", text(openProfile(), R.id.ActivityProfile_TextName));
    }

    @Test
    public void anEmptyNameOrABadEmailIsNotSent() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ActivityProfile_ButtonEditHeader).performClick();
        EditProfileHeaderActivity edit = Screens.follow(profile, EditProfileHeaderActivity.class);
        ((EditText) edit.findViewById(R.id.ActivityEditProfileHeader_EditFirstName)).setText("  ");
        // A first name of two spaces counts as empty, so the screen stays open and shows a dialog
        // instead of saving.
        edit.findViewById(R.id.ActivityEditProfileHeader_ButtonSave).performClick();
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        profile.findViewById(R.id.ActivityProfile_TextEmail).performClick();
        EditEmailActivity email = Screens.follow(profile, EditEmailActivity.class);
        ((EditText) email.findViewById(R.id.ActivityEditEmail_EditEmail)).setText("anna@");
        // "anna@" has no domain, so the e-mail screen stays open; the repository still holds
        // "Anna", which shows that neither rejected edit reached it.
        email.findViewById(R.id.ActivityEditEmail_ButtonSave).performClick();
        Screens.settle();
        assertFalse(email.isFinishing());
        assertEquals("Anna", UserRepository.getInstance().getUser().firstName);
    }

    @Test
    public void editTheEmail() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ActivityProfile_TextEmail).performClick();
        EditEmailActivity email = Screens.follow(profile, EditEmailActivity.class);
        ((EditText) email.findViewById(R.id.ActivityEditEmail_EditEmail)).setText("anna.p@example.com");
        email.findViewById(R.id.ActivityEditEmail_ButtonSave).performClick();
        Screens.settle();
        assertTrue(email.isFinishing());
        assertEquals("anna.p@example.com", UserRepository.getInstance().getUser().email);
    }

    /** The offer row at a position, as the profile's list draws it. */
    private static View offerRow(ProfileActivity profile, int position) {
        ListView offers = profile.findViewById(R.id.ActivityProfileOffers_List);
        // Passing null as the convertView makes the adapter draw a new row, so the row reflects
        // the adapter's current read state.
        return offers.getAdapter().getView(position, null, offers);
    }

    private static boolean bold(View offerRow) {
        Typeface typeface = ((TextView) offerRow.findViewById(R.id.ItemOffer_Title)).getTypeface();
        // A null typeface counts as not bold; otherwise the BOLD bit is masked out of the style.
        return typeface != null && (typeface.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void personalOffersAreListedAndOpenOverTheProfile() {
        ProfileActivity profile = openProfile();
        ListView offers = profile.findViewById(R.id.ActivityProfileOffers_List);
        assertEquals(2, offers.getAdapter().getCount());
        // The seeded first offer starts unread, which the list draws in bold.
        assertTrue(bold(offerRow(profile, 0)));

        // A click at position 0 with no view and id 0 is enough to reach the list's item listener
        // and open the offer.
        offers.performItemClick(null, 0, 0);
        Screens.settle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ActivityProfile_OfferContainer).getVisibility());
        // The offer covers the profile rather than being drawn over its texts.
        assertTrue(profile.findViewById(R.id.Offer_Title).isShown());
        assertNotNull(profile.findViewById(R.id.ActivityProfile_OfferContainer).getBackground());
        // Back closes the open offer rather than leaving the profile.
        profile.onBackPressed();
        assertEquals(View.GONE, profile.findViewById(R.id.ActivityProfile_OfferContainer).getVisibility());
        // the opened offer is no longer bold
        assertFalse(bold(offerRow(profile, 0)));
        assertTrue(bold(offerRow(profile, 1)));

        // Next opens the following offer in its place
        offers.performItemClick(null, 0, 0);
        Screens.settle();
        // With offer 0 open again, Next must be shown; it replaces that offer with the following
        // one, whose title is checked.
        assertTrue(profile.findViewById(R.id.Offer_ButtonNext).isShown());
        profile.findViewById(R.id.Offer_ButtonNext).performClick();
        Screens.settle();
        assertEquals("10% off the next service", text(profile, R.id.Offer_Title));
    }

    /** The unread dot of an offer row. */
    private static boolean marked(View offerRow) {
        // The dot counts as shown when its BitmapDrawable holds a bitmap; a drawable of another
        // class would make the cast throw.
        return ((BitmapDrawable) ((ImageView) offerRow.findViewById(R.id.ItemOffer_IndicatorImage)).getDrawable()).getBitmap() != null;
    }

    @Test
    public void anOfferPushedAfterTheListLoadedStaysMarkedUntilOpened() {
        ProfileActivity profile = openProfile();
        // Resetting the review of offer "us1" after the list has loaded marks row 0 again and
        // leaves row 1 unmarked; opening row 0 clears its dot once settled.
        UserRepository.getInstance().resetOfferReview("us1"); // as the offer's push does
        assertTrue(marked(offerRow(profile, 0)));
        assertFalse(marked(offerRow(profile, 1)));

        ((ListView) profile.findViewById(R.id.ActivityProfileOffers_List)).performItemClick(null, 0, 0);
        Screens.settle();
        assertFalse(marked(offerRow(profile, 0)));
    }

    @Test
    public void aNameChangedElsewhereShowsWhileTheProfileIsOpen() throws IOException {
        ProfileActivity profile = openProfile();
        // the user's other device renames them
        HttpURLConnection put = (HttpURLConnection) new URL("http://" + backend.address() + "/api/v4/users/me").openConnection();
        put.setRequestMethod("PUT");
        // The Basic credential is a device label, then the phone and password stored in signIn,
        // encoded with the URL-safe Base64 alphabet.
        put.setRequestProperty("Authorization", "Basic " + Base64.getUrlEncoder().encodeToString(
                "other-device;+79160000001:secret1".getBytes(StandardCharsets.UTF_8)));
        put.setDoOutput(true);
        put.getOutputStream().write("{\"FirstName\": \"Maria\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());

        // the profile asks the server every 5 seconds
        for (int i = 0; i < 5 && !text(profile, R.id.ActivityProfile_TextName).startsWith("Maria"); i++) {
            Screens.settle();
        }
        assertEquals("Maria Petrova", text(profile, R.id.ActivityProfile_TextName));
    }

    @Test
    public void logOutForgetsTheUser() {
        ProfileActivity profile = openProfile();
        profile.findViewById(R.id.ActivityProfile_ButtonLogout).performClick();
        Screens.settle();
        assertNull(AppPrefs.getPhone(profile));
        assertNull(AppPrefs.getPassword(profile));
        // After logout the register button shows and both the vehicle and the offer lists are
        // empty, so nothing of the signed-out user stays on screen.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ActivityProfile_ButtonRegister).getVisibility());
        assertEquals(0, ((ListView) profile.findViewById(R.id.ActivityProfile_ListVehicles)).getAdapter().getCount());
        assertEquals(0, ((ListView) profile.findViewById(R.id.ActivityProfileOffers_List)).getAdapter().getCount());
    }

    private static ProfileCarActivity openCar(ProfileActivity profile) {
        ListView cars = profile.findViewById(R.id.ActivityProfile_ListVehicles);
        // Opens position 0, the only car in the seed.
        cars.performItemClick(null, 0, 0);
        return Screens.follow(profile, ProfileCarActivity.class);
    }

    @Test
    public void editTheMileageOfACar() {
        ProfileActivity profile = openProfile();
        ProfileCarActivity car = openCar(profile);
        assertEquals("42000", text(car, R.id.ActivityProfileCar_EditMileage));
        ((EditText) car.findViewById(R.id.ActivityProfileCar_EditMileage)).setText("45500");
        car.findViewById(R.id.ActivityProfileCar_ButtonSave).performClick();
        Screens.settle();

        // The repository holds the mileage as the number 45500; the car reopened after forget
        // shows the same value read back.
        assertEquals(45500, UserRepository.getInstance().getVehicles().get(0).mileage);
        Screens.forget();
        assertEquals("45500", text(openCar(openProfile()), R.id.ActivityProfileCar_EditMileage));
    }

    @Test
    public void aMileageAboveTheLimitIsRefused() {
        ProfileCarActivity car = openCar(openProfile());
        ((EditText) car.findViewById(R.id.ActivityProfileCar_EditMileage)).setText("1000000");
        // Typing 1000000 already raises a dialog before Save is tapped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        car.findViewById(R.id.ActivityProfileCar_ButtonSave).performClick();
        Screens.settle();
        // After Save, both the field and the repository still show 42000, so the value over the
        // limit is never stored.
        assertEquals("42000", text(car, R.id.ActivityProfileCar_EditMileage));
        assertEquals(42000, UserRepository.getInstance().getVehicles().get(0).mileage);
    }

    @Test
    public void aCarShowsItsModelAndOpensItsRequestsAndServiceBook() {
        // serviceBook is a static switch turned on for this test and turned off again in finally.
        AppConfig.serviceBook = true;
        try {
            ProfileCarActivity car = openCar(openProfile());
            ActivityProfileCarBinding views = DataBindingUtil.getBinding(car.getContentView());
            assertEquals("m1", ((CarModel) views.modelSpinner.getSelectedItem()).id);
            // Selecting index 2 of the spinner changes the draft vehicle's model to "m2" once
            // settled.
            views.modelSpinner.setSelection(2);
            Screens.settle();
            assertEquals("m2", VehicleManager.getInstance().getDraftVehicle().model.id);
            views.orderButton.performClick();
            // The order and service-book buttons are checked only by the class name of the next
            // started activity; neither activity is built.
            assertEquals(ServiceHistoryActivity.class.getName(),
                    shadowOf(car).getNextStartedActivity().getComponent().getClassName());
            views.serviceBookButton.performClick();
            assertEquals(ServiceBookRegistrationActivity.class.getName(),
                    shadowOf(car).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppConfig.serviceBook = false;
        }
    }

    /** Taps a shown date row, turns its picker to the date given and returns the picker. */
    private static DatePicker pickDate(View row, int year, int month, int day) {
        // Asserting that the row is shown first makes a hidden row fail here, not on a click that
        // silently does nothing.
        assertTrue(row.isShown());
        row.performClick();
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.DialogDatePicker_Picker);
        assertTrue(picker.isShown());
        // DatePicker months are zero-based, so 2020, 5, 15 is the 15th of June 2020.
        picker.updateDate(year, month, day);
        return picker;
    }

    private static void assertShows(DatePicker picker, int year, int month, int day) {
        // Year, month and day are joined with dashes on both sides, so a failure reports the
        // expected and the shown date in one message.
        assertEquals(year + "-" + month + "-" + day,
                picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
    }

    @Test
    public void aLastVisitPickedBeforeTheStartupDateComesBackToIt() {
        ProfileCarActivity car = openCar(openProfile());
        ActivityProfileCarBinding views = DataBindingUtil.getBinding(car.getContentView());
        AdditionalFieldsBinding fields = views.additionalFields;
        // The date row sets the startup date that the inspection picker below treats as its lower
        // bound.
        pickDate(fields.rowDate, 2020, 5, 15);
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogDatePicker_ButtonOk).performClick();

        // An earlier month of an earlier year comes back to the startup day, not to its own day.
        DatePicker picker = pickDate(fields.dateInspectionInput, 2019, 2, 10);
        assertShows(picker, 2020, 5, 15);
        // After a date in range, an early date is still pulled back.
        picker.updateDate(2022, 2, 10);
        picker.updateDate(2019, 2, 10);
        assertShows(picker, 2020, 5, 15);
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogDatePicker_ButtonOk).performClick();
        Screens.settle();
        assertEquals(fields.statusText.getText().toString(), fields.dateLabel.getText().toString());
    }

    @Test
    public void aPickedPhotoIsKeptWithTheCarAndItsThumbnail() {
        ProfileCarActivity car = openCar(openProfile());
        car.findViewById(R.id.carPhotoCar).performClick();
        // The photo tap must start a GET_CONTENT pick for a result; that same intent is answered
        // below.
        Intent pick = shadowOf(car).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 by 200 PNG at quality 100 gives the content resolver real image bytes under the
        // picked URI.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(car.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(car).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // Image and thumbnail are looked up by the first vehicle's id, so both must be stored
        // under that car's id.
        String id = UserRepository.getInstance().getVehicles().get(0).vehicleId;
        assertNotNull(VehicleManager.loadImage(car, id));
        assertNotNull(VehicleManager.loadThumbnail(car, id));
    }

    @Test
    public void deleteACarAfterTheDialogConfirms() {
        ProfileActivity profile = openProfile();
        ProfileCarActivity car = openCar(profile);
        car.findViewById(R.id.ActivityProfileCar_ButtonDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CarDeleteDialog);
        // Cancelling closes the dialog and keeps the car.
        dialog.findViewById(R.id.DialogCarDelete_ButtonCancel).performClick();
        // Cancel only closes the dialog; the car screen stays open.
        assertFalse(dialog.isShowing());
        assertFalse(car.isFinishing());
        car.findViewById(R.id.ActivityProfileCar_ButtonDelete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.DialogCarDelete_ButtonOk).performClick();
        Screens.settle();

        assertTrue(car.isFinishing());
        assertEquals(0, UserRepository.getInstance().getVehicles().size());
        Screens.forget();
        // The profile reopened after forget lists no cars, so the deletion reached the saved data.
        assertEquals(0, ((ListView) openProfile().findViewById(R.id.ActivityProfile_ListVehicles)).getAdapter().getCount());
    }
}
