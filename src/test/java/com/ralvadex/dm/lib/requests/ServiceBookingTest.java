package com.ralvadex.dm.lib.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Booking a repair at a dealer from a seasonal work: a master, and its text as the comment edited in the appeal dialog. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = RequestScreens.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static ServiceRegistrationActivity open(Dealer dealer) {
        Intent intent = new Intent().putExtra("init_appeal", "Winter tyres fitting")
                .putExtra("state", ServiceActivity.ServiceCategory.SO.getId());
        if (dealer != null) {
            intent.putExtra("init_dealer", dealer);
        }
        ServiceRegistrationActivity activity = Robolectric.buildActivity(ServiceRegistrationActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    @Test
    public void repairIsBookedWithTheSeasonalWorkAsComment() throws Exception {
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        dealer.availableTaxi = true;
        ServiceRegistrationActivity form = open(dealer);
        form.findViewById(R.id.ActivityServiceRegistration_InputAppeal).performClick();
        Dialog appeal = ShadowDialog.getLatestDialog();
        EditText text = appeal.findViewById(R.id.DialogServiceRegistrationAppeal_Edit);
        assertEquals("Winter tyres fitting", text.getText().toString());
        text.setText("Winter tyres fitting and balancing");
        appeal.findViewById(R.id.DialogServiceRegistrationAppeal_Taxi).performClick();
        appeal.findViewById(R.id.DialogServiceRegistrationAppeal_ButtonAccept).performClick();
        form.findViewById(R.id.ActivityServiceRegistration_RowMaster).performClick();
        Screens.settle();
        ListView masters = ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceMasters_List);
        masters.performItemClick(null, 0, 0);
        form.findViewById(R.id.ActivityServiceRegistration_ButtonSend).performClick();
        Screens.settle();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityServiceRegistration_Success)));

        ServiceRequest booked = DmApplication.getInstance().getApiClient().getApi().getServiceRequest("1000", false);
        assertEquals("rd1", booked.dealerId);
        assertEquals("Winter tyres fitting and balancing", booked.issueDescription);
        assertTrue(booked.taxiOrdered);
        assertEquals("rms1", booked.masterId);
        assertEquals(RequestState.Pending, booked.status);
    }

    @Test
    public void maintenanceIsBookedForTheServicePlannedForTheCar() throws Exception {
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        Intent intent = new Intent().putExtra("state", ServiceActivity.ServiceCategory.TO.getId()).putExtra("init_dealer", dealer);
        ServiceRegistrationActivity form = Robolectric.buildActivity(ServiceRegistrationActivity.class, intent).setup().get();
        form.findViewById(R.id.ActivityServiceRegistration_RowService).performClick();
        Screens.settle();
        ListView planned = ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceTOs_List);
        assertEquals(2, planned.getAdapter().getCount());
        planned.performItemClick(null, 1, 1);
        assertEquals("Maintenance 2", ((TextView) form.findViewById(R.id.ActivityServiceRegistration_TextService)).getText().toString());
        form.findViewById(R.id.ActivityServiceRegistration_ButtonSend).performClick();
        Screens.settle();

        PlanServiceRequest booked = DmApplication.getInstance().getApiClient().getApi().getPlanServiceRequest("1000", false);
        assertEquals("rto2", booked.serviceId);
        assertEquals("rd1", booked.dealerId);
    }

    @Test
    public void bookingWithoutADealerAsksForOne() {
        ServiceRegistrationActivity form = open(null);
        form.findViewById(R.id.ActivityServiceRegistration_ButtonSend).performClick();
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.SelectedDealerError)));
    }
}
