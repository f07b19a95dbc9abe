/*
 * Robolectric tests that drive ServiceRegistrationActivity through its dialogs against a
 * BackendStub from the requests seed, then read back what was booked through the app's own API
 * client. Each test builds the activity from an Intent whose extras choose the mode: "state" holds
 * a ServiceCategory id, and "init_dealer", "init_appeal" and the push extras preset what the form
 * shows. Rows are clicked to open pickers, whose lists are read from the newest dialog through
 * ShadowDialog, and the test settles after each step that waits on the backend. The request ids
 * read back, such as "1000", hold only because every test starts its own backend.
 */
package com.ralvadex.dm.lib.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.TestDriveRequest;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/**
 * Booking a repair at a dealer from a seasonal work (a master, and its text as the comment edited in
 * the appeal dialog), maintenance at a free time slot, a test drive of a test car; a booking opened
 * from a push and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {
    /**
     * Started anew before each test and stopped after it, so bookings made in one test never show
     * in another.
     */
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        // Starts the backend from the "requests" seed and stores the seeded user's credentials
        // before any form is built.
        backend = RequestScreens.signedIn();
    }

    @After
    public void stop() {
        // Stops this test's backend so the next test can start a fresh one.
        backend.stop();
    }

    /**
     * Builds dealer rd1 with only its id and name filled; tests pass it as init_dealer so the form
     * starts with a dealer chosen.
     */
    private static Dealer northMotors() {
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        return dealer;
    }

    /**
     * Builds the form in the given ServiceCategory with a dealer preset. The dealer extra is put
     * even when it is null, whereas open(Dealer) leaves the extra out for null.
     */
    private static ServiceRegistrationActivity open(int state, Dealer dealer) {
        Intent intent = new Intent().putExtra("state", state).putExtra("init_dealer", dealer);
        // setup() takes the activity through create, start and resume; the settle afterwards gives
        // the data the form asks for at start time to arrive before the test reads it.
        ServiceRegistrationActivity form = Robolectric.buildActivity(ServiceRegistrationActivity.class, intent).setup().get();
        Screens.settle();
        return form;
    }

    /** Opens the time dialog of the form and returns the slots of the day it offers first. */
    private static ListView openTimeDialog(ServiceRegistrationActivity form) {
        form.findViewById(R.id.rowDate).performClick();
        Screens.settle();
        // The time picker is a dialog, so its list is looked up in the newest dialog and not among
        // the activity's views.
        return ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceDate_List);
    }

    /** Opens the dealer picker of the form and returns the dealers it offers. */
    private static ListView openDealerPicker(ServiceRegistrationActivity form) {
        form.findViewById(R.id.rowDealer).performClick();
        Screens.settle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceDealers_List);
    }

    /** The free slots the stand-in gives for the day of the slot. */
    private static List<TimeSlot> freeSlotsOfTheDay(TimeSlot slot, String testCarId) {
        // The end is 24 hours after the slot's start, so the range spans one day from that time; a
        // slot starting at 10:00 gives a range ending at 10:00 the next day.
        Date end = new Date(slot.StartDate.getTime() + 24 * 3600 * 1000L);
        String from = DomainJsonMapper.formatDate(slot.StartDate), to = DomainJsonMapper.formatDate(end);
        // A null testCarId asks for dealer rd1's maintenance slots, and any other value asks for
        // that test car's test-drive slots. toBlocking().first() waits for the first emission, so
        // the list can be asserted directly.
        return (testCarId == null ? DmApplication.getInstance().getApiClient().getApi().getTOTimeSlots("rd1", from, to)
                : DmApplication.getInstance().getApiClient().getApi().getTDTimeSlots("rd1", testCarId, from, to)).toBlocking().first();
    }

    /**
     * Builds a repair (SO) form prefilled with an appeal text, the way a seasonal work hands one
     * over. The dealer extra is added only for a non-null dealer, so open(null) starts with no
     * dealer at all.
     */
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
        // Built inline rather than with northMotors() so that availableTaxi can be set before the
        // taxi option is ticked in the appeal dialog.
        Dealer dealer = new Dealer();
        dealer.dealerId = "rd1";
        dealer.name = "North Motors";
        dealer.availableTaxi = true;
        ServiceRegistrationActivity form = open(dealer);
        form.findViewById(R.id.rowAppeal).performClick();
        Dialog appeal = ShadowDialog.getLatestDialog();
        EditText text = appeal.findViewById(R.id.DialogServiceRegistrationAppeal_Edit);
        // The appeal dialog starts with the init_appeal text from the intent.
        assertEquals("Winter tyres fitting", text.getText().toString());
        text.setText("Winter tyres fitting and balancing");
        appeal.findViewById(R.id.DialogServiceRegistrationAppeal_Taxi).performClick();
        // Accepting the dialog commits the edited text and the taxi choice; the booking below must
        // carry both.
        appeal.findViewById(R.id.DialogServiceRegistrationAppeal_ButtonAccept).performClick();
        form.findViewById(R.id.rowMaster).performClick();
        Screens.settle();
        ListView masters = ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceMasters_List);
        // Picks the first master offered, which the booking must then record as rms1.
        masters.performItemClick(null, 0, 0);
        form.findViewById(R.id.buttonAction).performClick();
        Screens.settle();
        // The success message appears only after the backend has accepted the booking.
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.ActivityServiceRegistration_Success)));

        // The first request the fresh backend stores gets id 1000. The booking is read back with
        // the false argument passed as given.
        ServiceRequest booked = DmApplication.getInstance().getApiClient().getApi().getServiceRequest("1000", false);
        assertEquals("rd1", booked.dealerId);
        assertEquals("Winter tyres fitting and balancing", booked.issueDescription);
        assertTrue(booked.taxiOrdered);
        assertEquals("rms1", booked.masterId);
        // A new booking is stored as Pending.
        assertEquals(RequestState.Pending, booked.status);
    }

    @Test
    public void repairIsBookedForTheSecondCarPicked() throws Exception {
        UserVehicle ceed = new UserVehicle();
        ceed.model = new CarModel();
        ceed.model.name = "Ceed";
        // addVehicle returns the user's vehicle list; index 1 is the car just added after the
        // seeded one, so its id is kept for comparison with the booking.
        String ceedId = UserRepository.getInstance().addVehicle(ceed).toBlocking().first().get(1).vehicleId;
        ServiceRegistrationActivity form = open(northMotors());
        View car = form.findViewById(R.id.rowCar);
        // The car row is visible, and before any pick it shows the user's first car.
        assertTrue(car.isShown());
        assertEquals("Kia Rio", ((TextView) form.findViewById(R.id.textCar)).getText().toString());
        car.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.DmBaseListDialog_List)).performItemClick(null, 1, 1);
        assertEquals("Ceed", ((TextView) form.findViewById(R.id.textCar)).getText().toString());
        form.findViewById(R.id.buttonAction).performClick();
        Screens.settle();

        // The booking must carry the picked car's id rather than the default car's.
        assertEquals(ceedId, DmApplication.getInstance().getApiClient().getApi().getServiceRequest("1001", false).vehicleId);
    }

    @Test
    public void maintenanceIsBookedForThePlannedServiceAtAFreeSlot() throws Exception {
        ServiceRegistrationActivity form = open(ServiceActivity.ServiceCategory.TO.getId(), northMotors());
        form.findViewById(R.id.rowTO).performClick();
        Screens.settle();
        ListView planned = ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceTOs_List);
        // Two planned services are offered; position 1 picks the second, whose title the form then
        // shows.
        assertEquals(2, planned.getAdapter().getCount());
        planned.performItemClick(null, 1, 1);
        assertEquals("Maintenance 2", ((TextView) form.findViewById(R.id.textTO)).getText().toString());
        ListView slots = openTimeDialog(form);
        // A label for the day, then its three free hours.
        assertEquals(4, slots.getAdapter().getCount());
        // Position 0 is the day's label, so position 2 is the second free hour of the day.
        slots.performItemClick(null, 2, 2);
        form.findViewById(R.id.buttonAction).performClick();
        Screens.settle();

        PlanServiceRequest booked = DmApplication.getInstance().getApiClient().getApi().getPlanServiceRequest("1000", false);
        assertEquals("rto2", booked.serviceId);
        assertEquals("rd1", booked.dealerId);
        // Asks the backend again for that day's free maintenance slots. Three were offered and one
        // is now taken, so two remain and none of them starts at the booked time.
        List<TimeSlot> free = freeSlotsOfTheDay(booked.getActiveTimeslot(), null);
        assertEquals(2, free.size());
        assertTrue(free.stream().noneMatch(slot -> slot.StartDate.equals(booked.requestTime)));
    }

    @Test
    public void testDriveIsBookedForTheTestCarChosen() throws Exception {
        // The time dialog needs a test car (see aTestDriveTimeNeedsATestCar), so the car is picked
        // before the time.
        ServiceRegistrationActivity form = open(ServiceActivity.ServiceCategory.TD.getId(), northMotors());
        form.findViewById(R.id.rowTestCar).performClick();
        Screens.settle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceTestCars_List)).performItemClick(null, 1, 1);
        assertEquals("Kia K5", ((TextView) form.findViewById(R.id.textTestCar)).getText().toString());
        // Position 1 is the first hour after the day's label.
        openTimeDialog(form).performItemClick(null, 1, 1);
        form.findViewById(R.id.buttonAction).performClick();
        Screens.settle();

        TestDriveRequest booked = DmApplication.getInstance().getApiClient().getApi().getTestDriveRequest("1000", false);
        assertEquals("rtc2", booked.carId);
        // Booking took one of rtc2's three slots that day, while rtc1 still has all three, so free
        // slots are counted per test car.
        assertEquals(2, freeSlotsOfTheDay(booked.getActiveTimeslot(), "rtc2").size());
        // The other car is still free then.
        assertEquals(3, freeSlotsOfTheDay(booked.getActiveTimeslot(), "rtc1").size());
    }

    @Test
    public void theTestDrivePickerOffersASalesOnlyDealer() {
        // No dealer is preset, so the picker offers every dealer the test-drive category allows.
        ServiceRegistrationActivity form = open(ServiceActivity.ServiceCategory.TD.getId(), null);
        ListView dealers = openDealerPicker(form);
        // Both dealers are offered for a test drive, including the one that only sells cars; the
        // repair picker in bookingWithoutADealerAsksForOne offers just one.
        assertEquals(2, dealers.getAdapter().getCount());
        dealers.performItemClick(null, 1, 1);
        assertEquals("South Motors", ((TextView) form.findViewById(R.id.textDealer)).getText().toString());
    }

    @Test
    public void anotherDealerClearsTheTestCarPicked() {
        ServiceRegistrationActivity form = open(ServiceActivity.ServiceCategory.TD.getId(), northMotors());
        View testCar = form.findViewById(R.id.rowTestCar);
        assertTrue(testCar.isShown());
        testCar.performClick();
        Screens.settle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogServiceTestCars_List)).performItemClick(null, 0, 0);
        TextView shown = form.findViewById(R.id.textTestCar);
        assertEquals("Kia Sportage", shown.getText().toString());
        ListView dealers = openDealerPicker(form);
        // Position 1 is checked to be the other dealer, so the click below really changes the
        // dealer.
        assertEquals("South Motors", ((Dealer) dealers.getAdapter().getItem(1)).name);
        dealers.performItemClick(null, 1, 1);
        assertEquals("South Motors", ((TextView) form.findViewById(R.id.textDealer)).getText().toString());
        // Once the dealer changes, the test-car text falls back to the Fines_InputData
        // placeholder, meaning no car is chosen.
        assertEquals(form.getString(R.string.Fines_InputData), shown.getText().toString());
    }

    @Test
    public void aTestDriveOfAStockCarStartsWithItsTestCarAndDealer() {
        Intent intent = new Intent().putExtra("state", ServiceActivity.ServiceCategory.TD.getId())
                .putExtra("init_test_drive_id", "rtc2").putExtra("init_test_drive_stock_dealer_id", "rd2");
        // Built without the open helpers because this mode needs the stock extras and no
        // init_dealer.
        ServiceRegistrationActivity form = Robolectric.buildActivity(ServiceRegistrationActivity.class, intent).setup().get();
        Screens.settle();
        // Both the test car and the dealer come from the ids in the extras (rtc2 and rd2); no
        // picker is opened.
        assertEquals("Kia K5", ((TextView) form.findViewById(R.id.textTestCar)).getText().toString());
        assertEquals("South Motors", ((TextView) form.findViewById(R.id.textDealer)).getText().toString());
    }

    @Test
    public void bookingFromAPushIsShownAndCancelled() throws Exception {
        // As push 1 (a maintenance booking) opens it.
        Intent push = new Intent().putExtra("service_id", "rp1").putExtra("is_from_push", true)
                .putExtra("state", ServiceActivity.ServiceCategory.TO.getId());
        // An existing request opened from a push fills the form from request rp1 instead of
        // starting an empty booking.
        ServiceRegistrationActivity shown = Robolectric.buildActivity(ServiceRegistrationActivity.class, push).setup().get();
        Screens.settle();
        assertEquals("North Motors", ((TextView) shown.findViewById(R.id.textDealer)).getText().toString());
        assertEquals("Oil change", ((TextView) shown.findViewById(R.id.textAppeal)).getText().toString());
        // The booking button is hidden for an existing request, so only cancelling is offered.
        assertEquals(View.GONE, shown.findViewById(R.id.buttonAction).getVisibility());
        shown.findViewById(R.id.buttonCancel).performClick();
        // Cancelling asks for confirmation first; answerYes accepts it and waits for the request.
        RequestScreens.answerYes();
        assertTrue(RequestScreens.lastDialogSays(shown.getString(R.string.ActivityServiceRegistration_Cancelled)));

        // The cancellation reached the backend, not just the screen.
        assertEquals(RequestState.Cancelled, DmApplication.getInstance().getApiClient().getApi().getPlanServiceRequest("rp1", false).status);
    }

    @Test
    public void aTestDriveFromAPushShowsItsCar() {
        // As push 7 (a test drive) opens it.
        Intent push = new Intent().putExtra("service_id", "rt1").putExtra("is_from_push", true)
                .putExtra("state", ServiceActivity.ServiceCategory.TD.getId());
        ServiceRegistrationActivity shown = Robolectric.buildActivity(ServiceRegistrationActivity.class, push).setup().get();
        Screens.settle();
        assertEquals("Kia K5", ((TextView) shown.findViewById(R.id.textTestCar)).getText().toString());
        // For a test drive the test-car row is visible and shows the booked car.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rowTestCar).getVisibility());
    }

    @Test
    public void aDayWithoutFreeSlotsOffersNone() {
        ListView slots = openTimeDialog(open(ServiceActivity.ServiceCategory.TO.getId(), northMotors()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialCalendarView calendar = dialog.findViewById(R.id.DialogServiceDate_Calendar);
        // The dealer is closed on Sundays.
        while (calendar.getSelectedDate().getCalendar().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            dialog.findViewById(R.id.DialogServiceDate_NextDay).performClick();
            Screens.settle();
        }
        // With no free slot, the list is hidden and the no-slots text is shown instead.
        assertEquals(View.GONE, slots.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.DialogServiceDate_TextNoSlots).getVisibility());
    }

    @Test
    public void aTestDriveTimeNeedsATestCar() {
        ServiceRegistrationActivity form = open(ServiceActivity.ServiceCategory.TD.getId(), northMotors());
        // No settle is needed here because lastDialogSays settles up to five times itself.
        form.findViewById(R.id.rowDate).performClick();
        // Without a test car, tapping the date row shows this error instead of opening the time
        // dialog.
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.SelectedTestCarError)));
    }

    @Test
    public void bookingWithoutADealerAsksForOne() {
        // Starts a repair form with no dealer extra at all.
        ServiceRegistrationActivity form = open(null);
        form.findViewById(R.id.buttonAction).performClick();
        // Booking without a dealer is refused with a dialog, and nothing is sent.
        assertTrue(RequestScreens.lastDialogSays(form.getString(R.string.SelectedDealerError)));
        // South Motors only sells cars: the picker offers the service dealer alone.
        ListView dealers = openDealerPicker(form);
        // For a repair, the picker leaves out the sales-only dealer.
        assertEquals(1, dealers.getAdapter().getCount());
        assertEquals("North Motors", ((Dealer) dealers.getAdapter().getItem(0)).name);
    }
}
