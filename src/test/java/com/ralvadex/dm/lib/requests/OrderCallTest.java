/*
 * Drives OrderCallActivity against a stub backend with a signed-in user. A callback request is
 * sent for a fixed dealer and read back by id, and the seeded request "rc1" is cancelled. The last
 * test covers the unbranded build with an incomplete profile: cancelling first opens
 * ProfileActivity, and only after an OK result with the profile filled does it ask again, finish
 * and record the cancellation in the backend.
 */
package com.ralvadex.dm.lib.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.OrderCallActivity;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStub;

/** Requesting a callback from a dealer, viewing it and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCallTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = RequestScreens.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static OrderCallActivity open(Intent intent) {
        OrderCallActivity activity = Robolectric.buildActivity(OrderCallActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    @Test
    public void callbackFromAGivenDealerIsSentAndReadBack() {
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        // Fixes the dealer and marks it as not changeable, so the form can be sent without picking
        // one.
        Intent intent = new Intent().putExtra("OrderCall:DEALER", dealer).putExtra("OrderCall:CANNOT_BE_CHANGED", true);
        OrderCallActivity form = open(intent);
        form.findViewById(R.id.ActivityOrderCall_ButtonAction).performClick();
        RequestScreens.answerYes();
        // A disabled action button after confirming is taken as the sign that the request went
        // out.
        assertTrue(!form.findViewById(R.id.ActivityOrderCall_ButtonAction).isEnabled());

        // The callback sent above is expected under id "1000", with its status line shown.
        OrderCallActivity shown = open(new Intent().putExtra("service_id", "1000"));
        assertEquals("North Motors", ((TextView) shown.findViewById(R.id.DealerName)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ActivityOrderCall_TextStatus).getVisibility());
    }

    @Test
    public void cancellingARequestLeavesItCancelled() {
        OrderCallActivity shown = open(new Intent().putExtra("service_id", "rc1"));
        shown.findViewById(R.id.ActivityOrderCall_ButtonCancel).performClick();
        RequestScreens.answerYes();
        assertTrue(shown.isFinishing());

        OrderCallActivity again = open(new Intent().putExtra("service_id", "rc1"));
        // After cancelling, the whole button row is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.ActivityOrderCall_RowButtons).getVisibility());
    }

    @Test
    public void cancellingWithAnIncompleteProfileAsksToCancelOnceTheProfileIsDone() {
        // A user with only a phone number counts as an incomplete profile. setUser puts this
        // object into the shared repository, so later changes to it are seen by the screen.
        User user = new User();
        user.phone = "79990001212";
        UserRepository.getInstance().setUser(user);
        AppConfig.kmr = false;
        try {
            OrderCallActivity shown = open(new Intent().putExtra("service_id", "rc1"));
            View cancel = shown.findViewById(R.id.ActivityOrderCall_ButtonCancel);
            assertTrue(cancel.isShown());
            cancel.performClick();
            // Instead of cancelling, the click is expected to open ProfileActivity.
            Intent toProfile = shadowOf(shown).getNextStartedActivity();
            assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());

            // Filling the first name on the repository's object before returning RESULT_OK makes
            // the profile complete when the screen resumes the cancel.
            user.firstName = "Ivan";
            shadowOf(shown).receiveResult(toProfile, Activity.RESULT_OK, null);
            // The confirmation title is formatted with the request's dealer name, "North Motors".
            assertTrue(RequestScreens.lastDialogSays(shown.getString(R.string.ActivityOrderCall_AlertCancelTitle, "North Motors")));
            RequestScreens.answerYes();
            assertTrue(shown.isFinishing());
            JsonArray calls = backend.state("callRequests");
            assertEquals(1, calls.size());
            // The single seeded callback request is expected to end with Status "3" after the
            // cancel.
            assertEquals("3", calls.get(0).getAsJsonObject().get("Status").getAsString());
        } finally {
            AppConfig.kmr = true;
        }
    }
}
