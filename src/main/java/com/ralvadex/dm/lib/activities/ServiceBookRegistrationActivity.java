/*
 * Walks the user through three check-box steps on one screen: a complete profile, a known VIN, and
 * an ownership check that counts as done once the vehicle's VIN is moderated. updateSteps() works
 * out each box's checked state from AppUtils.isProfileComplete and VehicleState, and gives a click
 * listener to at most one box, the first open step. Clicking that box starts registration, VIN
 * entry or vehicle selection, or opens a login page in the browser. The vehicle or VIN comes from
 * the launch intent, and a VIN entered later is either saved onto the current vehicle or
 * registered as a new one. The ask-question row loads the user and opens an email chooser.
 */
package com.ralvadex.dm.lib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.CarSelectDialog;
import com.ralvadex.dm.lib.dialogs.VinDialog;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.ServiceBookCheckBox;

import java.util.List;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

public class ServiceBookRegistrationActivity extends BaseActivity {

    /**
     * With no extras, readVehicleExtras leaves VehicleState empty, so the VIN step will load the
     * user's vehicles.
     */
    public static void start(Context context) {
        startWithVin(context, null);
    }

    public static void startWithVin(Context context, String vin) {
        Intent intent = new Intent(context, ServiceBookRegistrationActivity.class);
        // Leaving out a null VIN keeps hasExtra("vin") false, so readVehicleExtras does not treat
        // it as a VIN and goes on to check "user_vehicle".
        if (vin != null) {
            intent.putExtra("vin", vin);
        }
        context.startActivity(intent);
    }

    public static void startWithVehicle(Context context, UserVehicle vehicle) {
        Intent intent = new Intent(context, ServiceBookRegistrationActivity.class);
        if (vehicle != null) {
            intent.putExtra("user_vehicle", vehicle);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, UserVehicle vehicle, int requestCode) {
        Intent intent = new Intent(activity, ServiceBookRegistrationActivity.class);
        // The extra is put even when vehicle is null; readVehicleExtras then calls
        // setVehicle(null) and both state fields stay null. The caller gets RESULT_OK with a "vin"
        // extra only when a VIN is saved onto an existing vehicle.
        intent.putExtra("user_vehicle", vehicle);
        activity.startActivityForResult(intent, requestCode);
    }

    private ServiceBookCheckBox confirmPhoneCheckBox;
    private ServiceBookCheckBox vinCheckBox;
    private CarSelectDialog vehicleChooser;
    private LinearLayout askQuestionLayout;
    private ServiceBookCheckBox ownershipCheckBox;
    /**
     * The single source for the selected vehicle and VIN; each step decision in updateSteps reads
     * from it.
     */
    private VehicleState vehicleState = new VehicleState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lookups must run before anything that touches the check boxes, since updateSteps()
        // dereferences them.
        findViews();
        showContent();
        readVehicleExtras();
        // Runs last so updateSteps() sees the state read from the intent.
        setupAskQuestion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 559 is the request code of addVehicleClickListener; setupAskQuestion is called again
        // here for the updateSteps call it ends with.
        if ((requestCode == 559 || requestCode == 562) && resultCode == RESULT_OK) {
            setupAskQuestion();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service_book_registration;
    }

    private void findViews() {
        confirmPhoneCheckBox = (ServiceBookCheckBox) findViewById(R.id.confirm_phone_number_check_box);
        vinCheckBox = (ServiceBookCheckBox) findViewById(R.id.enter_vin_check_box);
        ownershipCheckBox = (ServiceBookCheckBox) findViewById(R.id.confirm_vehicle_ownership_check_box);
        askQuestionLayout = (LinearLayout) findViewById(R.id.ask_question_layout);
    }

    private void readVehicleExtras() {
        Intent startupIntent = getIntent();
        // When both extras are present the VIN wins and the vehicle is looked up from it.
        if (startupIntent.hasExtra("vin")) {
            String vin = startupIntent.getStringExtra("vin");
            vehicleState.setVin(vin);
        } else if (startupIntent.hasExtra("user_vehicle")) {
            UserVehicle vehicle = (UserVehicle) startupIntent.getSerializableExtra("user_vehicle");
            vehicleState.setVehicle(vehicle);
        }
    }

    private void setVinResult(String vin) {
        Intent intent = getIntent();
        // The launch intent is reused, so the result carries its original extras with "vin"
        // overwritten.
        intent.putExtra("vin", vin);
        setResult(RESULT_OK, intent);
    }

    private void updateSteps() {
        if (AppUtils.isProfileComplete(this)) {
            confirmPhoneCheckBox.setChecked(true);
            confirmPhoneCheckBox.setOnClickListener(null);
            // getVin returns the vehicle's own VIN when a vehicle is set, so a vehicle without a
            // VIN still counts as an open step.
            if (AppUtils.isEmptyString(vehicleState.getVin())) {
                vinCheckBox.setChecked(false);
                vinCheckBox.setOnClickListener(nextClickListener);
                ownershipCheckBox.setChecked(false);
                ownershipCheckBox.setOnClickListener(null);
            } else {
                vinCheckBox.setChecked(true);
                vinCheckBox.setOnClickListener(null);
                // A VIN whose vehicle the repository cannot find leaves vehicle null, so ownership
                // stays open and sends the user to the login page.
                if (vehicleState.getVehicle() != null && vehicleState.getVehicle().isVinModerated()) {
                    ownershipCheckBox.setChecked(true);
                    ownershipCheckBox.setOnClickListener(null);
                } else {
                    ownershipCheckBox.setChecked(false);
                    ownershipCheckBox.setOnClickListener(dealerLoginClickListener);
                }
            }
        } else {
            // Until the profile is complete only the first box reacts; later steps are unchecked
            // and inert.
            confirmPhoneCheckBox.setChecked(false);
            confirmPhoneCheckBox.setOnClickListener(addVehicleClickListener);
            vinCheckBox.setChecked(false);
            vinCheckBox.setOnClickListener(null);
            ownershipCheckBox.setChecked(false);
            ownershipCheckBox.setOnClickListener(null);
        }
    }

    private View.OnClickListener addVehicleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Started for result so that onActivityResult can refresh the steps once registration
            // succeeds.
            startActivityForResult(AppUtils.getRegistrationIntent(ServiceBookRegistrationActivity.this), 559);
        }
    };

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A known vehicle gets the VIN attached directly; without one the user's vehicles are
            // loaded first.
            if (vehicleState.getVehicle() != null) {
                showVinEntryDialog();
            } else {
                loadVehiclesAndChoose();
            }
        }
    };

    private View.OnClickListener dealerLoginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens a fixed login page in the browser for the ownership step.
            Uri uri = Uri.parse("https://owner-portal.example/login");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    private void setupAskQuestion() {
        askQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askDealerQuestion();
            }
        });
        updateSteps();
    }

    private void loadVehiclesAndChoose() {
        // The dialog stays up until onNext hides it.
        getLoadingDialog().show();

        // first() takes a single snapshot of the vehicle list, so later list updates do not reopen
        // dialogs.
        UserRepository.getInstance().getVehiclesState().buildSource().first().observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityErrorSubscriber<List<UserVehicle>>(this) {
            @Override
            public void onNext(List<UserVehicle> userVehicles) {
                getLoadingDialog().hide();
                // With no vehicles the VIN dialog runs with no vehicle in state, so the VIN is
                // registered as a new vehicle. A single moderated vehicle skips the chooser and
                // opens the service book at once; any other list goes to the chooser.
                if (userVehicles.isEmpty()) {
                    showVinEntryDialog();
                } else if (userVehicles.size() == 1 && userVehicles.get(0).isVinModerated()) {
                    vehicleState.setVehicle(userVehicles.get(0));
                    updateSteps();
                    ServiceBookActivity.start(ServiceBookRegistrationActivity.this, vehicleState.getVehicle().vin);
                } else {
                    showVehicleChooser(userVehicles);
                }
            }
        });
    }

    /**
     * Called from onVinEntered, which has already shown the loading dialog that this dismisses.
     */
    private void registerVin(final String vin) {
        ServiceRepository.getInstance().addUserVehicle(vin).subscribe(new ActivityErrorSubscriber<Response>(this) {
            @Override
            public void onNext(Response response) {
                getLoadingDialog().dismiss();
                // setVin also looks the vehicle up by this VIN, so the ownership step depends on
                // whether the repository holds it.
                vehicleState.setVin(vin);
                updateSteps();
            }
        });
    }

    private void showVinEntryDialog() {
        new VinDialog(this, new VinDialog.VinCallback() {
            @Override
            public void onVinEntered(final String vin) {
                getLoadingDialog().show();
                // A deep copy carries the new VIN to the server, so the vehicle in state changes
                // only after the update succeeds.
                final UserVehicle current = vehicleState.getVehicle();
                if (current != null) {
                    UserVehicle updated = vehicleState.getVehicle().getDeepCopy();
                    updated.vin = vin;
                    UserRepository.getInstance().updateVehicle(updated).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityErrorSubscriber<Response>(ServiceBookRegistrationActivity.this) {
                        @Override
                        public void onNext(Response response) {
                            getLoadingDialog().dismiss();
                            // Editing current in place is enough because VehicleState.getVin reads
                            // the VIN from the vehicle.
                            current.vin = vin;
                            setVinResult(vin);
                            updateSteps();
                        }
                    });
                } else {
                    registerVin(vin);
                }
            }
        }).show();
    }

    private void showVehicleChooser(List<UserVehicle> vehicles) {
        Analytics.trackVehicleChooser();

        CarSelectDialog.CarSelectListener carSelectListener = new CarSelectDialog.CarSelectListener() {
            @Override
            public void onCarSelected(UserVehicle vehicle) {
                // Steps are refreshed first. A vehicle with no VIN then goes to VIN entry, which
                // updates this vehicle since it is now in state; a moderated VIN opens the service
                // book; an unmoderated VIN leaves the ownership step open.
                vehicleState.setVehicle(vehicle);
                updateSteps();
                if (AppUtils.isEmptyString(vehicle.vin)) {
                    showVinEntryDialog();
                } else {
                    if (vehicle.isVinModerated()) {
                        ServiceBookActivity.start(ServiceBookRegistrationActivity.this, vehicle.vin);
                    }
                }
            }
        };

        vehicleChooser = new CarSelectDialog(this, vehicles, carSelectListener, true);
        vehicleChooser.show();
    }

    private void emailDealer(User user) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        String address = "info@dealer.example";
        // A null phone becomes empty so the subject format does not print "null".
        String phone = user.phone != null ? user.phone : "";
        String subject = String.format(getString(R.string.ServiceBookRegistrationActivity_DealerQuestionSubjectFormat), phone);
        String title = getString(R.string.ServiceBookRegistrationActivity_AskQuestion);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");

        // The chooser lets the user pick any app that handles message/rfc822.
        startActivity(Intent.createChooser(intent, title));
    }

    private void askDealerQuestion() {
        getLoadingDialog().show();
        // The user is loaded because the subject needs their phone; the loading dialog covers the
        // wait.
        UserRepository.getInstance().observeUserUpdates()
                .subscribe(new ActivityErrorSubscriber<User>(this) {
                    @Override
                    public void onNext(User user) {
                        getLoadingDialog().dismiss();
                        emailDealer(user);
                    }
                });
    }

    // Keeps the selected vehicle and its VIN in sync, looking the vehicle up by VIN when needed.
    private class VehicleState {

        /**
         * Either field may be null; the getters keep them in step.
         */
        private UserVehicle vehicle;
        private String vin;

        /**
         * Reading the vehicle's VIN on each call keeps the cached vin current after in-place edits
         * such as current.vin = vin.
         */
        public String getVin() {
            if (vehicle != null) {
                vin = vehicle.vin;
            }
            return vin;
        }

        /**
         * Replaces the vehicle with the repository's match for this VIN, which may be null.
         */
        public void setVin(String value) {
            vin = value;
            vehicle = UserRepository.getInstance().getVehicleByVin(vin);
        }

        /**
         * Looks the vehicle up lazily by VIN; while no match is found the lookup repeats on each
         * call.
         */
        public UserVehicle getVehicle() {
            if (vehicle == null) {
                vehicle = UserRepository.getInstance().getVehicleByVin(vin);
            }
            return vehicle;
        }

        /**
         * Passing null clears both the vehicle and the VIN.
         */
        public void setVehicle(UserVehicle value) {
            vehicle = value;
            vin = value != null ? value.vin : null;
        }
    }
}
