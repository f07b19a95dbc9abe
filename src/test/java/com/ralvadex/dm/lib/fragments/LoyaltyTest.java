/*
 * Robolectric tests of the loyalty card block in ProfileActivity against the fines seed. Before
 * each test the user is signed in through AppPrefs and placed in UserRepository. A card is added
 * through addCard() with a number and a PIN. Balances change outside the app through
 * spendAtTheDesk(), which posts straight to the backend, and the screens must show the new balance
 * only after a refresh. Error messages are read from the latest dialog through dialogText().
 */
package com.ralvadex.dm.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.LoyalityDetailActivity;
import com.ralvadex.dm.lib.LoyalitySpendActivity;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The loyalty card in the profile: adding it by number and PIN, its balance, details and removal. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    /** A backend per test: Robolectric makes a new Application per test, so the RoboSpice binding must be too. */
    private BackendStub backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Before
    public void signIn() throws Exception {
        // The same phone is written to AppPrefs and to the User below, so the profile and its
        // backend calls agree on who is signed in.
        backend = Screens.backend("fines");
        AppConfig.apiUrl = backend.address();
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "79990000009");
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "pass9");
        User user = new User();
        user.phone = "79990000009";
        user.firstName = "Ivan";
        // The user goes into the repository directly, so the profile has a user without loading
        // one.
        UserRepository.getInstance().setUser(user);
    }

    private static ProfileActivity openProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.settle();
        // the garage's own messages (its endpoints belong to another area) are not this test's
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        return profile;
    }

    /**
     * The header click expands the credentials panel before the number and PIN are typed. After
     * the login press, Screens.settle() runs before the caller reads any result.
     */
    private static void addCard(ProfileActivity profile, String number, String pin) {
        ((ExpandableLayout) profile.findViewById(R.id.loyaltyCredentialsPanel)).getHeaderLayout().performClick();
        ((EditText) profile.findViewById(R.id.editCardNumber)).setText(number);
        ((EditText) profile.findViewById(R.id.editCardPin)).setText(pin);
        profile.findViewById(R.id.loginButton).performClick();
        Screens.settle();
    }

    /**
     * Returns null when there is no dialog or the latest one is no longer showing. Otherwise the
     * dialog must contain ErrorDialog_Description, or the cast fails.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.ErrorDialog_Description)).getText().toString() : null;
    }

    /** The dealer's cash desk takes points off the card at the stand-in (not through the app). */
    private void spendAtTheDesk(String number, double points) throws IOException {
        // The request goes straight to the backend's desk path for that card number, without
        // passing through the app.
        HttpURLConnection desk = (HttpURLConnection) new URL("http://" + backend.address() + "/api/v4/bonus5/desk/" + number).openConnection();
        desk.setRequestMethod("POST");
        desk.setDoOutput(true);
        // The double is concatenated into the JSON: 100 becomes {"Amount": 100.0} and 0.5 becomes
        // {"Amount": 0.5}.
        desk.getOutputStream().write(("{\"Amount\": " + points + "}").getBytes(StandardCharsets.UTF_8));
        // getResponseCode() sends the request, and a reply other than 200 fails the test at once.
        assertEquals(200, desk.getResponseCode());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshShowsTheBalanceAfterPointsWereSpentAtTheDealer() throws IOException {
        ProfileActivity profile = openProfile();
        addCard(profile, "1234567890", "4321");
        spendAtTheDesk("1234567890", 100);
        // Until a refresh the profile still shows the balance read when the card was added.
        assertEquals("250.0", text(profile, R.id.Loyality_LoyalityPoints));

        profile.findViewById(R.id.Loyality_LoyalityRefreshButton).performClick();
        Screens.settle();
        // After the refresh the balance is 250.0 - 100 = 150.0.
        assertEquals("150.0", text(profile, R.id.Loyality_LoyalityPoints));
    }

    @Test
    public void spendScreenShowsTheCardHowToSpendAndTheBalanceLeft() throws IOException {
        // AppConfig is static and outlives the test, so the finally block restores the flag even
        // when an assertion fails.
        AppConfig.loyaltySpendScreen = true;
        try {
            ProfileActivity profile = openProfile();
            addCard(profile, "1234567890", "4321");
            profile.findViewById(R.id.Loyality_Content).performClick();
            LoyalitySpendActivity spend = Screens.follow(profile, LoyalitySpendActivity.class);
            assertEquals("1234567890", text(spend, R.id.ActivityLoyalitySpend_TextNumber));
            // The expected text is built from the same format string, so only the number 250.0 is
            // checked.
            assertEquals(spend.getString(R.string.Loyality_Balance, 250.0), text(spend, R.id.ActivityLoyalitySpend_TextBalance));

            spend.findViewById(R.id.ActivityLoyalitySpend_ButtonSpend).performClick();
            // The spend button spends nothing; it only shows a hint dialog.
            assertEquals(spend.getString(R.string.Loyality_SpendHint), dialogText());
            spendAtTheDesk("1234567890", 100);
            // The refresh is pressed on the profile, yet the spend screen must show the new
            // balance too, 250.0 - 100 = 150.0.
            profile.findViewById(R.id.Loyality_LoyalityRefreshButton).performClick();
            Screens.settle();
            assertEquals(spend.getString(R.string.Loyality_Balance, 150.0), text(spend, R.id.ActivityLoyalitySpend_TextBalance));
        } finally {
            AppConfig.loyaltySpendScreen = false;
        }
    }

    @Test
    public void cardAddedInTheProfileShowsItsBalanceAndDetailsAndIsRemoved() throws IOException {
        // The points are spent before the card is added, so the balance is already 250 - 0.5 =
        // 249.5 when the card first loads, and the history holds two operations.
        spendAtTheDesk("1234567890", 0.5);
        ProfileActivity profile = openProfile();
        addCard(profile, "1234567890", "4321");
        // A successful add hides the credentials panel.
        assertEquals(View.GONE, profile.findViewById(R.id.loyaltyCredentialsPanel).getVisibility());
        assertEquals("1234567890", ((TextView) profile.findViewById(R.id.Loyality_LoyalityCardNumber)).getText().toString());
        assertEquals("249.5", ((TextView) profile.findViewById(R.id.Loyality_LoyalityPoints)).getText().toString());

        profile.findViewById(R.id.Loyality_Content).performClick();
        LoyalityDetailActivity detail = Screens.follow(profile, LoyalityDetailActivity.class);
        assertEquals("Dealer bonus card", ((TextView) detail.findViewById(R.id.ActivityLoyalityDetail_TextType)).getText().toString());
        assertEquals("Balance: 249.5 points", text(detail, R.id.ActivityLoyalityDetail_TextBalance));
        ListView operations = detail.findViewById(R.id.ActivityLoyalityDetail_ListOperations);
        // Rows are matched only at their end, after whatever prefix comes first. The service visit
        // is the first row and the desk spending is the second.
        assertTrue(operations.isShown() && ((String) operations.getAdapter().getItem(0)).endsWith(" Service visit: 250.0"));
        assertTrue(((String) operations.getAdapter().getItem(1)).endsWith(" Spent at the cash desk: 0.5"));
        detail.findViewById(R.id.ActivityLoyalityDetail_ButtonRemove).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the question removes the card. After that the detail screen must be finishing
        // and LoyaltyService must hold no cards.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(detail.isFinishing());
        assertTrue(LoyaltyService.getInstance().getCards().getValue().isEmpty());
    }

    @Test
    public void wrongPinUnknownNumberAndEmptyNumberAddNoCard() {
        ProfileActivity profile = openProfile();
        // An empty number produces no dialog at all.
        addCard(profile, "", "4321");
        assertNull(dialogText());

        // A wrong PIN must show some dialog; its text is not checked, and the dialog is dismissed
        // so that the next check reads a new one.
        addCard(profile, "1234567890", "0000");
        assertTrue(dialogText() != null);
        ShadowDialog.getLatestDialog().dismiss();

        addCard(profile, "999", "4321");
        assertEquals(profile.getString(R.string.Loyality_CardNotFound), dialogText());
        // After a failed add the credentials panel stays open.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loyaltyCredentialsPanel).getVisibility());
    }
}
