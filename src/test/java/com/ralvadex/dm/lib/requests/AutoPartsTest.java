/*
 * Drives the ServiceAutoParts screen against a stub backend with a signed-in user. A form
 * prefilled from a chat DTO is sent, the created request is reopened by its id and cancelled, an
 * empty part description is refused, and the photo button leads through a permission request to a
 * chooser. Every screen is opened through open, which runs the full activity setup and settles
 * background work. Views are read through the screen's data-binding object, which binding takes
 * from a private field by reflection.
 */
package com.ralvadex.dm.lib.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceAutoParts;
import com.ralvadex.dm.lib.databinding.ActivityAutoPartsBinding;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.chat.AutoPartsChatDto;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendStub;

/** Requesting spare parts for the user's car at a dealer (prefilled from chat), viewing and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class AutoPartsTest {
    private static final String VIN = "XW8ZZZ61ZEG000001";
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        // RequestScreens.signedIn returns the started stub with a signed-in user; stop shuts it
        // down after each test.
        backend = RequestScreens.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static ServiceAutoParts open(Intent intent) {
        ServiceAutoParts activity = Robolectric.buildActivity(ServiceAutoParts.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    private static ActivityAutoPartsBinding binding(ServiceAutoParts activity) throws Exception {
        // Reads the activity's private "binding" field, so renaming that field breaks these tests.
        Field field = ServiceAutoParts.class.getDeclaredField("binding");
        field.setAccessible(true);
        ActivityAutoPartsBinding binding = (ActivityAutoPartsBinding) field.get(activity);
        // Applies pending binding changes so the views reflect the latest state before assertions
        // read them.
        binding.executePendingBindings();
        return binding;
    }

    private static Intent fromChat(String description) {
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        UserVehicle car = new UserVehicle();
        car.vehicleId = "rv1";
        // The DTO under "ServiceAutoParts:DTO" carries dealer rd1, vehicle rv1, the VIN and the
        // part description.
        return new Intent().putExtra("ServiceAutoParts:DTO", new AutoPartsChatDto(dealer, car, VIN, description));
    }

    @Test
    public void partsAreRequestedReadBackAndCancelled() throws Exception {
        ServiceAutoParts form = open(fromChat("Rear wiper blade"));
        binding(form).saveButton.performClick();
        Screens.settle();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityAutoParts_Success)));

        // The request just sent is expected to be stored by the stub under id "1000".
        ServiceAutoParts shown = open(new Intent().putExtra("service_id", "1000"));
        assertEquals(DealerUtils.getRequestStatusTextWithChanges(shown, RequestState.Pending), binding(shown).partsLabel.getText().toString());
        assertEquals(View.VISIBLE, binding(shown).addPartButton.getVisibility());
        // On a pending request this button cancels it. The screen finishes, and the reopened
        // request shows the Cancelled status with the button gone.
        binding(shown).addPartButton.performClick();
        Screens.settle();
        assertTrue(shown.isFinishing());

        ServiceAutoParts again = open(new Intent().putExtra("service_id", "1000"));
        assertEquals(View.GONE, binding(again).addPartButton.getVisibility());
        assertEquals(DealerUtils.getRequestStatusTextWithChanges(again, RequestState.Cancelled), binding(again).partsLabel.getText().toString());
    }

    @Test
    public void aRequestWithoutAPartDescriptionIsNotSent() throws Exception {
        ServiceAutoParts form = open(fromChat(""));
        binding(form).saveButton.performClick();
        // No settle is needed: the error dialog is expected straight from the click, before any
        // request is made.
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.AutoPartsError)));
    }

    @Test
    public void afterAllowingTheCameraThePhotoSourceOpens() {
        ServiceAutoParts form = open(fromChat("Rear wiper blade"));
        View add = form.findViewById(R.id.modify_photo_image_view);
        assertTrue(add.isShown());
        add.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // Clearing earlier started activities makes the next one read below come only from the
        // permission result.
        shadowOf(form).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One grant per requested permission; two entries means the click is expected to ask for
        // two permissions.
        int[] allowed = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertTrue(opened != null && Intent.ACTION_CHOOSER.equals(opened.getAction()));
    }
}
