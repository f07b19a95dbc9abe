/*
 * Drives CarCreditActvity against a stub backend with a signed-in user. The full flow picks a
 * brand, a dealer and a model, enters an amount and a term, sends the request, reads it back by
 * id, cancels it and checks that a cancelled request offers no cancel button. A second test checks
 * the prompts for an incomplete form. pick and text wrap the dialog clicks and view reads that the
 * tests repeat.
 */
package com.ralvadex.dm.lib.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.CarCreditActvity;
import com.ralvadex.dm.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Requesting a car loan for a brand, dealer and model, viewing the request and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class CarCreditTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = RequestScreens.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static CarCreditActvity open(Intent intent) {
        CarCreditActvity activity = Robolectric.buildActivity(CarCreditActvity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    /**
     * Clicks the row, settles so its choice dialog is showing, then clicks the item at the given
     * index in the latest AlertDialog. The dealer row opens a dialog with its own ListView, so it
     * is handled inline instead.
     */
    private static void pick(CarCreditActvity screen, int row, int item) {
        screen.findViewById(row).performClick();
        Screens.settle();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static String text(CarCreditActvity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loanIsRequestedReadBackAndCancelled() {
        CarCreditActvity form = open(new Intent());
        // The brand is picked first because the dealer row refuses to open without one, as the
        // second test checks.
        pick(form, R.id.ActivityCarCredit_RowBrand, 0);
        form.findViewById(R.id.ActivityCarCredit_RowDealer).performClick();
        Screens.settle();
        ListView dealers = ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceDealers_List);
        dealers.performItemClick(null, 0, 0);
        // Model index 1 is expected to read back as "Ceed".
        pick(form, R.id.ActivityCarCredit_RowModel, 1);
        ((EditText) form.findViewById(R.id.ActivityCarCredit_InputAmount)).setText("900000");
        ((EditText) form.findViewById(R.id.ActivityCarCredit_InputMonths)).setText("36");
        form.findViewById(R.id.ActivityCarCredit_ButtonSend).performClick();
        Screens.settle();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityCarCredit_Success)));

        // The request sent above is expected under id "1000".
        CarCreditActvity shown = open(new Intent().putExtra("service_id", "1000"));
        assertEquals("North Motors", text(shown, R.id.ActivityCarCredit_TextDealer));
        assertEquals("Ceed", text(shown, R.id.ActivityCarCredit_TextModel));
        assertEquals("36", text(shown, R.id.ActivityCarCredit_InputMonths));
        shown.findViewById(R.id.ActivityCarCredit_ButtonCancel).performClick();
        // Cancelling asks for confirmation; answering yes is what finishes the screen.
        RequestScreens.answerYes();
        assertTrue(shown.isFinishing());

        CarCreditActvity again = open(new Intent().putExtra("service_id", "1000"));
        assertEquals(View.GONE, again.findViewById(R.id.ActivityCarCredit_ButtonCancel).getVisibility());
    }

    @Test
    public void anIncompleteFormAsksForWhatIsMissing() {
        CarCreditActvity form = open(new Intent());
        form.findViewById(R.id.ActivityCarCredit_RowDealer).performClick();
        // Tapping the dealer row before any brand gives SelectBrandFirst, and sending the empty
        // form gives FillAllFields.
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityCarCredit_SelectBrandFirst)));
        form.findViewById(R.id.ActivityCarCredit_ButtonSend).performClick();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityCarCredit_FillAllFields)));
    }
}
