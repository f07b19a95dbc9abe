/*
 * Builds one of three request kinds from the pickers on screen, or shows an existing booking
 * read-only when a service id is given. The picker dialogs call back into the public on...Selected
 * methods, which store the choice and update its row. Each choice clears those that depend on it:
 * the dealer clears master, test car and time, the test car clears time, and the car clears
 * maintenance. send checks the dealer and the profile, copies the fields into finals and posts the
 * request that matches state. The booking path loads the request, then its dealer, and offers
 * cancel. Every network path branches on state in the same order: TO, then TD, else repair.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralvadex.dm.lib.databinding.ActivityServiceRegistrationBinding;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.dialogs.AppealDialog;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.MasterSelectDialog;
import com.ralvadex.dm.lib.dialogs.ServiceDateDialog;
import com.ralvadex.dm.lib.dialogs.TOSelectDialog;
import com.ralvadex.dm.lib.dialogs.TestCarSelectDialog;
import com.ralvadex.dm.lib.dialogs.VehicleDialog;
import com.ralvadex.dm.lib.dialogs.selection.SelectionListener;
import com.ralvadex.dm.lib.domain.BaseServiceRequest;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.domain.TestDriveCarsAndDealers;
import com.ralvadex.dm.lib.domain.TestDriveRequest;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Request for a dealer service: repair (SO), planned maintenance (TO) or a test drive (TD), as
 * given by the "state" extra. The dealer can come in "init_dealer" and the text of the request in
 * "init_appeal"; the request goes for the car picked (the user's first car until another is
 * picked) and needs a complete profile. A test
 * drive is of a test car ("init_test_drive_id" from a stock car, with the stock car's dealer in
 * "init_test_drive_stock_dealer_id"), and the time can be picked from the dealer's free slots.
 * With "service_id" (a push about a booking) the screen shows that booking and lets it be cancelled.
 */
public class ServiceRegistrationActivity extends BaseActivity {

    /**
     * Request code for the profile registration that send() opens when the profile is incomplete;
     * onActivityResult calls send() again on RESULT_OK.
     */
    private static final int REQUEST_REGISTRATION = 559;

    private ActivityServiceRegistrationBinding binding;
    /**
     * Category id from the "state" extra, SO when absent; it chooses the title, the visible rows,
     * and which request is sent, loaded or cancelled.
     */
    private int state;
    /**
     * Null until it is passed in "init_dealer", picked, filled by loadTestCar, or loaded for a
     * booking.
     */
    private Dealer dealer;
    /** The booking shown (from a push); null while a new one is made. */
    private String serviceId;
    /** The test car of a test drive, and the time picked in ServiceDateDialog. */
    private TestDriveCar testCar;
    private TimeSlot timeSlot;
    /** The dealer's extras asked for in the comment dialog (repair only). */
    private boolean taxiOrdered;
    private boolean replacementCarOrdered;
    /** The master asked for (maintenance and repair); null or the "any" entry leaves it to the dealer. */
    private Master master;
    /** The planned maintenance picked for the car (maintenance only). */
    private ServiceListInfo service;
    /** The user's car the request is for (maintenance and repair). */
    private UserVehicle vehicle;

    @Override
    protected String getScreenName() {
        return "ServiceRegistration";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service_registration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();
        binding = ActivityServiceRegistrationBinding.bind(getContentView());

        state = getIntent().getIntExtra("state", ServiceActivity.ServiceCategory.SO.getId());
        dealer = (Dealer) getIntent().getSerializableExtra("init_dealer");
        serviceId = getIntent().getStringExtra("service_id");

        binding.textTitle.setText(getTitleRes(state));
        String appeal = getIntent().getStringExtra("init_appeal");
        if (appeal != null) {
            binding.textAppeal.setText(appeal);
        }
        binding.rowDealer.setOnClickListener(view -> showDealerPicker());
        binding.rowAppeal.setOnClickListener(view -> showAppealDialog());
        binding.rowTO.setVisibility(state == ServiceActivity.ServiceCategory.TO.getId() ? View.VISIBLE : View.GONE);
        // The maintenance list is the one planned for the model of the car picked.
        binding.rowTO.setOnClickListener(view -> {
            if (vehicle == null) {
                // Without a car there is no model to list maintenance for, so an error shows
                // instead of the list.
                new InformationDialog(this, R.string.SelectedUserVehicleError).showDialog();
            } else {
                new TOSelectDialog(this, vehicle).show();
            }
        });
        boolean testDrive = state == ServiceActivity.ServiceCategory.TD.getId();
        // The user's first car is taken until another is picked, as in the spare-parts request.
        binding.rowCar.setVisibility(testDrive ? View.GONE : View.VISIBLE);
        binding.rowCar.setOnClickListener(view -> showVehiclePicker());
        // Every emission of the vehicle list is checked, but the first car is taken only while
        // none is set, so a later list never overrides a pick; an empty list leaves the car unset.
        addSubscription(UserRepository.getInstance().observeVehicles()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<UserVehicle>>(this) {
                    @Override
                    public void onNext(List<UserVehicle> vehicles) {
                        if (vehicle == null && !vehicles.isEmpty()) {
                            onVehicleSelected(vehicles.get(0));
                        }
                    }
                }));
        // The master row is hidden for a test drive, whose request carries no master.
        binding.rowMaster.setVisibility(testDrive ? View.GONE : View.VISIBLE);
        binding.rowMaster.setOnClickListener(view -> {
            // Masters are listed per dealer, so a dealer must be picked first.
            if (dealer == null) {
                new InformationDialog(this, R.string.SelectedDealerError).showDialog();
            } else {
                new MasterSelectDialog(this, dealer.dealerId).show();
            }
        });
        // Without a dealer the test cars of all dealers are offered.
        binding.rowTestCar.setVisibility(testDrive ? View.VISIBLE : View.GONE);
        binding.rowTestCar.setOnClickListener(view -> new TestCarSelectDialog(this, dealer).show());
        // The free slots are the dealer's, and for a test drive those of the test car.
        binding.rowDate.setOnClickListener(view -> {
            if (dealer == null) {
                new InformationDialog(this, R.string.SelectedDealerError).showDialog();
            } else if (testDrive && testCar == null) {
                new InformationDialog(this, R.string.SelectedTestCarError).showDialog();
            } else {
                // testCar is non-null only after a test car is picked, so only then does a car id
                // go to the dialog; the chosen slot returns through onTimeSlotSelected.
                new ServiceDateDialog(this, dealer, state, testCar != null ? testCar.carId : null, this::onTimeSlotSelected).show();
            }
        });
        binding.buttonAction.setOnClickListener(view -> send());
        // The confirmation names the dealer, with an empty name while none is known; only the yes
        // answer calls cancel().
        binding.buttonCancel.setOnClickListener(view -> DealerUtils.createYesNoDialog(this,
                getString(R.string.ActivityServiceRegistration_CancelAlert, dealer != null ? dealer.name : ""),
                (dialog, which) -> cancel(), null).show());
        // Shows the "init_dealer" dealer or the placeholder before any load finishes.
        showDealer();
        String initTestCarId = getIntent().getStringExtra("init_test_drive_id");
        // A stock-car test drive preselects its car, and perhaps its dealer, once the load
        // returns.
        if (initTestCarId != null) {
            loadTestCar(initTestCarId, getIntent().getStringExtra("init_test_drive_stock_dealer_id"));
        }
        // Booking mode: the "is_from_push" flag is passed on to the load calls.
        if (serviceId != null) {
            loadBooking(getIntent().getBooleanExtra("is_from_push", false));
        }
    }

    /**
     * Repair and any unknown state share the generic service title.
     */
    private static int getTitleRes(int state) {
        if (state == ServiceActivity.ServiceCategory.TO.getId()) {
            return R.string.Service_TO;
        } else if (state == ServiceActivity.ServiceCategory.TD.getId()) {
            return R.string.Service_TestDrive;
        }
        return R.string.Service_Title;
    }

    private void showDealer() {
        binding.textDealer.setText(dealer != null ? dealer.name : getString(R.string.Fines_InputData));
    }

    private void showDealerPicker() {
        boolean testDrive = state == ServiceActivity.ServiceCategory.TD.getId();
        // A test drive passes (true, false) and the other kinds (false, true), so the two kinds of
        // request offer different dealer lists; the current dealer and the user's city also go to
        // the dialog.
        DealerSelectDialog dialog = new DealerSelectDialog(this,
                DealerRepository.getInstance().loadDealers(testDrive, !testDrive), dealer, City.getUserCity(this));
        dialog.setListener(dialog.new DealerSelectListener() {
            @Override
            public void onDealerSelected(Dealer selected) {
                dealer = selected;
                // Masters, test cars and time slots belong to a dealer, so another dealer clears them.
                onMasterSelected(null);
                onTestCarSelected(null);
                onTimeSlotSelected(null);
                // Extras the new dealer does not offer are no longer asked for.
                taxiOrdered = taxiOrdered && selected != null && selected.availableTaxi;
                // For example, a taxi asked for at dealer A, then dealer B without a taxi, leaves
                // taxiOrdered false, and picking A again does not restore it.
                replacementCarOrdered = replacementCarOrdered && selected != null && selected.availableReplacementCar;
                showDealer();
            }
        });
        dialog.show();
    }

    /** With no cars the add-car screen opens directly; the picker's add-car row also leads there. */
    private void showVehiclePicker() {
        List<UserVehicle> vehicles = UserRepository.getInstance().getVehicles();
        // A null or an empty list skips the dialog.
        if (vehicles == null || vehicles.isEmpty()) {
            startActivity(new Intent(this, AddCarActivity.class));
            return;
        }
        VehicleDialog dialog = new VehicleDialog(this, vehicles);
        // Cancel and dismiss keep the current car.
        dialog.setListener(new SelectionListener<UserVehicle>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onAddNew() {
                startActivity(new Intent(ServiceRegistrationActivity.this, AddCarActivity.class));
            }

            @Override
            public void onItemSelected(UserVehicle selected) {
                onVehicleSelected(selected);
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
    }

    private void onVehicleSelected(UserVehicle selected) {
        vehicle = selected;
        binding.textCar.setText(selected.getVehicleName());
        // The planned maintenance is that of the car's model, so another car clears it.
        service = null;
        binding.textTO.setText(R.string.Fines_InputData);
    }

    /** Called by TOSelectDialog with the planned maintenance picked. */
    public void onServiceSelected(ServiceListInfo selected) {
        service = selected;
        binding.textTO.setText(selected.name);
    }

    /** Called by MasterSelectDialog with the master picked from the dealer's list. */
    public void onMasterSelected(Master selected) {
        master = selected;
        // Null, or an entry whose id is null, shows the Any text; either way send() passes a null
        // masterId.
        binding.textMaster.setText(selected != null && selected.id != null
                ? DealerUtils.formatShortName(selected.lastName, selected.firstName, selected.middleName) : getString(R.string.Any));
    }

    /** Called by TestCarSelectDialog with the car picked, or null to go on without one. */
    public void onTestCarSelected(TestDriveCar selected) {
        testCar = selected;
        binding.textTestCar.setText(selected != null ? selected.name : getString(R.string.Fines_InputData));
        // The slots of a test drive are those of its car.
        onTimeSlotSelected(null);
    }

    /** Called by ServiceDateDialog with the slot picked (null clears the time). */
    public void onTimeSlotSelected(TimeSlot selected) {
        timeSlot = selected;
        // Formatting reads the dealer's utcDiff, so a non-null slot needs a dealer;
        // ServiceDateDialog opens only after one is set, and the other callers pass null.
        binding.textDate.setText(selected != null ? DealerUtils.formatTimeSlotDateTime(selected, AppUtils.getTimeZoneByOffset(dealer.utcDiff))
                : getString(R.string.Fines_InputData));
    }

    /**
     * The comment is written in the appeal dialog; for a repair the dealer's taxi or replacement
     * car can be asked for there too, when the chosen dealer offers them.
     */
    private void showAppealDialog() {
        boolean repair = state == ServiceActivity.ServiceCategory.SO.getId();
        // The taxi and replacement-car choices are offered only for a repair at a dealer that has
        // them; the current text and flags prefill the dialog.
        AppealDialog dialog = new AppealDialog(this, repair && dealer != null && dealer.availableTaxi,
                repair && dealer != null && dealer.availableReplacementCar);
        dialog.fillForm(binding.textAppeal.getText().toString(), taxiOrdered, replacementCarOrdered);
        // The answer replaces the text and both flags together.
        dialog.setListener((appealText, isTaxi, isTemporary) -> {
            binding.textAppeal.setText(appealText);
            taxiOrdered = isTaxi;
            replacementCarOrdered = isTemporary;
        });
        dialog.show();
    }

    private void send() {
        // The dealer is checked before the profile, so with neither set only the dealer error
        // shows.
        if (dealer == null) {
            new InformationDialog(this, R.string.SelectedDealerError).showDialog();
            return;
        }
        // An incomplete profile defers sending to the registration screen; onActivityResult calls
        // send() again on success.
        if (!AppUtils.isProfileComplete(this)) {
            startActivityForResult(AppUtils.getRegistrationIntent(this), REQUEST_REGISTRATION);
            return;
        }
        User user = UserRepository.getInstance().getUser();
        // The picks are read into finals here, at send time, for the anonymous request below to
        // use.
        final String vehicleId = vehicle != null ? vehicle.vehicleId : null;
        final String contact = user != null ? user.phone : null;
        final String appeal = binding.textAppeal.getText().toString();
        final String dealerId = dealer.dealerId;
        final String masterId = master != null ? master.id : null;
        // This local serviceId is the planned maintenance id and hides the booking field of the
        // same name within send().
        final String serviceId = service != null ? service.id : null;
        final String carId = testCar != null ? testCar.carId : null;
        // Without a picked time an empty TimeSlot is sent, so requestTime and requestEndTime carry
        // its unset StartDate and EndDate.
        final TimeSlot slot = timeSlot != null ? timeSlot : new TimeSlot();

        getNetworkManager().executeWithDialog(new ApiSpiceRequest<Response>(Response.class) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                ApiClient client = getService();
                // Maintenance sends the car, the master and the planned maintenance, but no taxi
                // or replacement-car flags.
                if (state == ServiceActivity.ServiceCategory.TO.getId()) {
                    PlanServiceRequest request = new PlanServiceRequest();
                    request.dealerId = dealerId;
                    request.vehicleId = vehicleId;
                    request.contact = contact;
                    request.description = appeal;
                    request.masterId = masterId;
                    request.serviceId = serviceId;
                    request.requestTime = slot.StartDate;
                    request.requestEndTime = slot.EndDate;
                    return client.getApi().addPlanServiceRequest(request);
                } else if (state == ServiceActivity.ServiceCategory.TD.getId()) {
                    TestDriveRequest request = new TestDriveRequest();
                    request.dealerId = dealerId;
                    request.contact = contact;
                    request.carId = carId;
                    request.requestTime = slot.StartDate;
                    request.requestEndTime = slot.EndDate;
                    return client.getApi().addTestDriveRequest(request);
                }
                ServiceRequest request = new ServiceRequest();
                request.dealerId = dealerId;
                request.vehicleId = vehicleId;
                request.contact = contact;
                // Only the repair request turns an empty comment into null; the maintenance
                // request sends the text as typed.
                request.issueDescription = TextUtils.isEmpty(appeal) ? null : appeal;
                request.masterId = masterId;
                request.taxiOrdered = taxiOrdered;
                request.replacementCarOrdered = replacementCarOrdered;
                request.requestTime = slot.StartDate;
                request.requestEndTime = slot.EndDate;
                return client.getApi().addServiceRequest(request);
            }
        }, new BaseRequestListener<Response>(this) {
            @Override
            public void onSuccess(Response response) {
                // The screen closes when the success dialog's button is pressed.
                new InformationDialog(ServiceRegistrationActivity.this,
                        R.string.ActivityServiceRegistration_Success, v -> finish()).showDialog();
            }
        });
    }

    /**
     * A test drive of a stock car: its test car, and unless a dealer is given one that has the car
     * (the stock car's dealer first when it has the car).
     */
    private void loadTestCar(final String carId, final String stockDealerId) {
        getNetworkManager().execute(new ApiSpiceRequest<TestDriveCarsAndDealers>(TestDriveCarsAndDealers.class) {
            @Override
            public TestDriveCarsAndDealers loadDataFromNetwork() throws Exception {
                // With the stock car's dealer, one call returns both lists; otherwise all test
                // cars and the dealers that have this car come from two calls.
                if (stockDealerId != null) {
                    return getService().getApi().getTestDriveCarsAndDealers(carId, stockDealerId);
                }
                TestDriveCarsAndDealers found = new TestDriveCarsAndDealers();
                found.TestDriveCars = getService().getApi().getTestDriveCars().getList();
                found.Dealers = getService().getApi().getDealersByTestDriveCarId(carId).getList();
                return found;
            }
        }, new BaseRequestListener<TestDriveCarsAndDealers>(this) {
            @Override
            public void onSuccess(TestDriveCarsAndDealers found) {
                // The car is looked up by id in the returned list; if it is absent, the test car
                // stays unpicked.
                TestDriveCar car = TestDriveCar.getTestDriveCarById(carId, found.TestDriveCars);
                if (car != null) {
                    onTestCarSelected(car);
                }
                // A dealer already set, for example from "init_dealer", is kept; otherwise the
                // first returned dealer is used.
                if (dealer == null && found.Dealers != null && !found.Dealers.isEmpty()) {
                    dealer = found.Dealers.get(0);
                    showDealer();
                }
            }
        });
    }

    /** The car of a booked test drive, found by its id among the test-drive cars. */
    private void showBookedTestCar(final String carId) {
        getNetworkManager().execute(new ApiSpiceRequest<TestDriveCarsAndDealers>(TestDriveCarsAndDealers.class) {
            @Override
            public TestDriveCarsAndDealers loadDataFromNetwork() throws Exception {
                TestDriveCarsAndDealers found = new TestDriveCarsAndDealers();
                found.TestDriveCars = getService().getApi().getTestDriveCars().getList();
                return found;
            }
        }, new BaseRequestListener<TestDriveCarsAndDealers>(this) {
            @Override
            public void onSuccess(TestDriveCarsAndDealers found) {
                TestDriveCar car = TestDriveCar.getTestDriveCarById(carId, found.TestDriveCars);
                if (car != null) {
                    binding.textTestCar.setText(car.name);
                    // The row is shown here because showBooking hid it; if the car is not found it
                    // stays hidden.
                    binding.rowTestCar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the booking of "service_id" (of the kind in "state"), then its dealer, and shows them
     * read-only; a booking not cancelled can be cancelled.
     */
    private void loadBooking(final boolean pushed) {
        // The progress view is hidden again on both success and error.
        binding.dmProgress.setVisibility(View.VISIBLE);
        getNetworkManager().execute(new ApiSpiceRequest<BaseServiceRequest>(BaseServiceRequest.class) {
            @Override
            public BaseServiceRequest loadDataFromNetwork() throws Exception {
                // The booking is fetched with the getter for the state's kind, passing whether it
                // came from a push.
                if (state == ServiceActivity.ServiceCategory.TO.getId()) {
                    return getService().getApi().getPlanServiceRequest(serviceId, pushed);
                } else if (state == ServiceActivity.ServiceCategory.TD.getId()) {
                    return getService().getApi().getTestDriveRequest(serviceId, pushed);
                }
                return getService().getApi().getServiceRequest(serviceId, pushed);
            }
        }, new BaseRequestListener<BaseServiceRequest>(this) {
            @Override
            public void onSuccess(BaseServiceRequest booking) {
                binding.dmProgress.setVisibility(View.GONE);
                showBooking(booking);
            }

            @Override
            public void onSpiceError(com.octo.android.robospice.persistence.exception.SpiceException e) {
                binding.dmProgress.setVisibility(View.GONE);
            }
        });
    }

    private void showBooking(BaseServiceRequest booking) {
        // Booking mode: every row is disabled and loses its listener, and the rows with no booking
        // data are hidden.
        binding.rowCar.setVisibility(View.GONE);
        for (View row : new View[] {binding.rowDealer, binding.rowTO, binding.rowMaster, binding.rowTestCar, binding.rowDate, binding.rowAppeal}) {
            row.setEnabled(false);
            row.setOnClickListener(null);
        }
        binding.rowTO.setVisibility(View.GONE);
        binding.rowMaster.setVisibility(View.GONE);
        binding.rowTestCar.setVisibility(View.GONE);
        binding.textStatus.setVisibility(View.VISIBLE);
        binding.textStatus.setText(getString(R.string.ActivityServiceRegistration_TextStatus,
                DealerUtils.getRequestStatusTextWithChanges(this, booking.status)));
        // Only maintenance and repair bookings carry a comment; a test drive gives null, which
        // hides the appeal row.
        String text = booking instanceof PlanServiceRequest ? ((PlanServiceRequest) booking).description
                : booking instanceof ServiceRequest ? ((ServiceRequest) booking).issueDescription : null;
        binding.textAppeal.setText(text);
        binding.rowAppeal.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        binding.buttonAction.setVisibility(View.GONE);
        // A cancelled booking cannot be cancelled again, so the button is hidden.
        binding.buttonCancel.setVisibility(booking.status == RequestState.Cancelled ? View.GONE : View.VISIBLE);
        if (booking instanceof TestDriveRequest) {
            showBookedTestCar(((TestDriveRequest) booking).carId);
        }
        getNetworkManager().execute(new ApiSpiceRequest<Dealer>(Dealer.class) {
            @Override
            public Dealer loadDataFromNetwork() throws Exception {
                // The dealer is fetched by the booking's dealerId, to show its name and to format
                // the time in its time zone.
                return getService().getApi().getDealer(booking.dealerId);
            }
        }, new BaseRequestListener<Dealer>(this) {
            @Override
            public void onSuccess(Dealer loaded) {
                dealer = loaded;
                showDealer();
                // A booking whose active slot has no start time shows the placeholder instead of a
                // date.
                TimeSlot active = booking.getActiveTimeslot();
                binding.textDate.setText(active.StartDate != null ? DealerUtils.formatTimeSlotDateTime(active, AppUtils.getTimeZoneByOffset(loaded.utcDiff))
                        : getString(R.string.Fines_InputData));
            }
        });
    }

    /** Cancels the booking shown; the screen closes once the dealer has been told. */
    private void cancel() {
        getNetworkManager().executeWithDialog(new ApiSpiceRequest<Response>(Response.class) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                // The delete call for the state's kind gets the booking id held in the serviceId
                // field.
                if (state == ServiceActivity.ServiceCategory.TO.getId()) {
                    return getService().getApi().deletePlanServiceRequest(serviceId);
                } else if (state == ServiceActivity.ServiceCategory.TD.getId()) {
                    return getService().getApi().deleteTestDriveRequest(serviceId);
                }
                return getService().getApi().deleteServiceRequest(serviceId);
            }
        }, new BaseRequestListener<Response>(this) {
            @Override
            public void onSuccess(Response response) {
                new InformationDialog(ServiceRegistrationActivity.this,
                        R.string.ActivityServiceRegistration_Cancelled, v -> finish()).showDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sending resumes once the registration started by send() has succeeded.
        if (requestCode == REQUEST_REGISTRATION && resultCode == RESULT_OK) {
            send();
        }
    }
}
