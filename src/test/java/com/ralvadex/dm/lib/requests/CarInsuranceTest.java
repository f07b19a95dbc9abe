/*
 * Exercises CarInsuranceActivity against a signed-in backend stub: building the form from chat
 * extras, sending it and reading it back by service id, cancelling a request while AppConfig.kmr
 * is off, opening from an offer the feed lacks, the brand picker, and the message for missing
 * data. Each screen is built with setup and then settled, so loaded data is in place before views
 * are read.
 */
package com.ralvadex.dm.lib.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.CarInsuranceActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.sys.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/**
 * Requesting car insurance for a brand at a dealer, viewing the request, and cancelling it where the
 * build offers that.
 */
@RunWith(RobolectricTestRunner.class)
public class CarInsuranceTest {
    /**
     * A new stub is started before each test and stopped after it.
     */
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        // Every area's seed, as the start command loads them.
        backend = RequestScreens.signedIn(Screens.backend());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static CarInsuranceActivity open(Intent intent) {
        // Settling right after setup lets the screen's loads finish before the tests read its
        // views.
        CarInsuranceActivity activity = Robolectric.buildActivity(CarInsuranceActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /**
     * Builds the extras a chat hands over: dealer "rd1" and brand "rb1" with the change lock set;
     * withType adds type KASKO with value 2, while false leaves the type out for the
     * incomplete-send test.
     */
    private static Intent fromChat(boolean withType) {
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        Brand brand = new Brand();
        brand.id = "rb1";
        brand.name = "Kia";
        Intent intent = new Intent().putExtra("CarInsurance:DEALER", dealer).putExtra("CarInsurance:BRAND", brand)
                .putExtra("CarInsurance:CAN_NOT_BE_CHANGED", true);
        if (withType) {
            InsuranceType type = new InsuranceType();
            type.value = 2;
            type.name = "KASKO";
            intent.putExtra("CarInsurance:INSURANCE_TYPE", type);
        }
        return intent;
    }

    @Test
    public void insuranceIsRequestedAndReadBackWithItsBrand() {
        CarInsuranceActivity form = open(fromChat(true));
        form.findViewById(R.id.ActivityCarInsurance_SendButton).performClick();
        // The success text is looked for in the latest dialog once the confirmation has been
        // answered yes.
        RequestScreens.answerYes();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityCarInsurance_Success)));

        // Reopens by service id "1000", the id under which this test expects to read back the
        // request it just sent.
        CarInsuranceActivity shown = open(new Intent().putExtra("service_id", "1000"));
        assertEquals("North Motors", ((TextView) shown.findViewById(R.id.DealerName)).getText().toString());
        assertEquals("KASKO", ((TextView) shown.findViewById(R.id.ActivityCarInsurance_InsuranceName)).getText().toString());
        assertEquals("Kia", ((TextView) shown.findViewById(R.id.ActivityCarInsurance_SelectVendor)).getText().toString());
        // The branded build offers no cancelling.
        assertFalse(shown.findViewById(R.id.ActivityCarInsurance_DismissButton).isShown());
    }

    @Test
    public void theUnbrandedBuildCancelsARequest() {
        // kmr is static; it is switched off here to show the cancel button and switched back on in
        // finally for the other tests.
        AppConfig.kmr = false;
        try {
            CarInsuranceActivity shown = open(new Intent().putExtra("service_id", "ri1"));
            View cancel = shown.findViewById(R.id.ActivityCarInsurance_DismissButton);
            assertTrue(cancel.isShown());
            cancel.performClick();
            RequestScreens.answerYes();
            assertTrue(shown.isFinishing());

            // Reopening the cancelled request hides the whole button row, so the request offers no
            // further action.
            CarInsuranceActivity again = open(new Intent().putExtra("service_id", "ri1"));
            assertEquals(View.GONE, again.findViewById(R.id.ActivityCarInsurance_RowButtons).getVisibility());
        } finally {
            AppConfig.kmr = true;
        }
    }

    @Test
    public void anOfferNoLongerInTheFeedStillOpensTheForm() {
        // The offer id "gone" is not in the feed, yet the form still opens with its Send button
        // shown.
        CarInsuranceActivity form = open(new Intent().putExtra("offer_ID", "gone"));
        assertTrue(form.findViewById(R.id.ActivityCarInsurance_SendButton).isShown());
    }

    @Test
    public void theBrandPickerOffersTheBrandsOfEverySeed() {
        CarInsuranceActivity form = open(new Intent());
        View brand = form.findViewById(R.id.ActivityCarInsurance_RowVendor);
        assertTrue(brand.isShown());
        brand.performClick();
        Screens.settle();
        ListView brands = ShadowDialog.getLatestDialog().findViewById(R.id.DmBaseListDialog_List);
        assertTrue(brands.isShown());
        // Only checks that the brand list is not empty; the seeds' exact brand count is not
        // asserted.
        assertTrue(brands.getAdapter().getCount() > 0);
    }

    @Test
    public void sendingWithoutAnInsuranceTypeAsksForAllData() {
        CarInsuranceActivity form = open(fromChat(false));
        form.findViewById(R.id.ActivityCarInsurance_SendButton).performClick();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.Message_RegistrationFailedNotAllData)));
    }
}
