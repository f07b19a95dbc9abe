/*
 * Shows one saved car, found in UserRepository by the VehicleId extra, and ties its edit form to a
 * CarProfile presenter. The presenter reads the form through the spinner and container getters
 * this class supplies. onCreate builds the presenter before it hands the car to the shared
 * VehicleManager, binds the layout to the presenter, sets row visibility from the car and
 * AppConfig, and then starts the brand load. A photo picked in the gallery comes back through
 * onActivityResult and is stored under the car's VehicleId. The delete button goes through
 * CarDeleteDialog to onCarDeleteConfirmed, which removes the car locally only after the server
 * call succeeds.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.ralvadex.dm.lib.activities.ServiceBookActivity;
import com.ralvadex.dm.lib.activities.ServiceBookRegistrationActivity;
import com.ralvadex.dm.lib.databinding.ActivityProfileCarBinding;
import com.ralvadex.dm.lib.dialogs.CarDeleteDialog;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.CallTracker;
import com.ralvadex.dm.lib.sys.DialogSubscriber;

import java.io.IOException;
import java.io.InputStream;

import retrofit.client.Response;

/**
 * One car of the garage, opened from the profile and bound to a CarProfile as the add-car screen
 * is: edit its brand, model, year and additional fields (mileage, registration number, VIN...) and
 * save them (PUT /users/vehicles), open the user's requests or the car's service book, or delete
 * the car after CarDeleteDialog confirms (DELETE /users/vehicles/{id}). A tap on the photo picks
 * the car's photo from the gallery.
 */
public class ProfileCarActivity extends BaseActivity implements CarProfile.ProfileViews {
    /** The VehicleId of the car to show. */
    public static final String EXTRA_VEHICLE_ID = "ProfileCarActivity:VehicleId";
    /**
     * Ties the gallery pick to its branch in onActivityResult; results with any other request code
     * pass that branch by.
     */
    private static final int REQUEST_CODE_PHOTO = 572;

    /**
     * Set in onCreate; every later handler reads its vehicleId, id or vin, so it is non-null once
     * onCreate gets past the early finish.
     */
    private UserVehicle vehicle;
    private ActivityProfileCarBinding carViews;
    private CarProfile carPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        // The content is shown at once because the car is read synchronously from UserRepository,
        // not loaded over the network.
        showContent();

        vehicle = UserRepository.getInstance().getVehicleById(getIntent().getStringExtra(EXTRA_VEHICLE_ID));
        // An unknown or missing VehicleId closes the screen before any view is bound, so nothing
        // below runs without a car.
        if (vehicle == null) {
            finish();
            return;
        }

        // The profile resets the shared VehicleManager, so the car is set after it: the edits go
        // to a draft copy of the car.
        carPresenter = new CarProfile(this, this);
        addSubscriber(carPresenter);
        VehicleManager.getInstance().setVehicle(vehicle);
        carViews = ActivityProfileCarBinding.bind(getContentView());
        carViews.setCar(carPresenter);

        setTitle(vehicle.getVehicleName());
        Bitmap photo = VehicleManager.loadImage(this, vehicle.vehicleId);
        if (photo != null) {
            carViews.carPhoto.setImageBitmap(photo);
        }
        // The mileage reminder shows only when the car is flagged as needing a mileage update.
        carViews.messageText.setVisibility(vehicle.needUpdateMileage ? View.VISIBLE : View.GONE);
        carViews.ordersText.setVisibility(carPresenter.isOrderButtonVisible() ? View.VISIBLE : View.GONE);
        carViews.serviceBookButton.setVisibility(AppConfig.serviceBook ? View.VISIBLE : View.GONE);
        carViews.serviceBookButton.setVehicle(vehicle);
        // The license alarm keeps its layout visibility and is hidden only when AppConfig.kmr is
        // off.
        if (!AppConfig.kmr) {
            carViews.licenseAlarm.setVisibility(View.GONE);
        }

        carViews.carPhoto.setOnClickListener(view -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_PHOTO));
        carViews.orderButton.setOnClickListener(view -> startActivity(new Intent(this, ServiceHistoryActivity.class)));
        carViews.serviceBookButton.setOnClickListener(view -> openServiceBook());
        findViewById(R.id.ActivityProfileCar_ButtonSave).setOnClickListener(view -> carPresenter.onSaveClick());
        findViewById(R.id.ActivityProfileCar_ButtonDelete).setOnClickListener(view -> {
            CarDeleteDialog dialog = new CarDeleteDialog(this);
            // Deletion runs only from the dialog's confirm callback, never straight from the
            // button.
            dialog.setListener(this::onCarDeleteConfirmed);
            dialog.show();
        });

        // Brands load last, so the spinners they fill are already bound to carViews.
        carPresenter.loadBrands();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_profile_car;
    }

    @Override
    public String getScreenName() {
        return "ProfileCar";
    }

    /**
     * A car whose VIN the dealer has confirmed opens its service book; another car goes through
     * the service book registration first.
     */
    void openServiceBook() {
        CallTracker.trackServiceBookFromProfile();
        if (vehicle.isVinModerated()) {
            ServiceBookActivity.start(this, vehicle.vin);
        } else {
            ServiceBookRegistrationActivity.startWithVehicle(this, vehicle);
        }
    }

    /**
     * The picked photo is kept on the phone with its thumbnail (ImageStorage, named by the car's
     * VehicleId, as the car lists load it) and shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is skipped; all four checks must pass before
        // any stream is opened.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap photo = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data that is not an image; then nothing is saved and
                // the old photo stays.
                if (photo != null) {
                    VehicleManager.saveImageWithThumbnail(this, photo, vehicle.vehicleId);
                    carViews.carPhoto.setImageBitmap(photo);
                }
            } catch (IOException e) {
                Log.w("ProfileCarActivity", "The picked photo can't be read", e);
            }
        }
    }

    void onCarDeleteConfirmed() {
        // The DELETE is sent with the server id (vehicle.id), while the local cache is keyed by
        // vehicleId. The subscription is registered with the activity and is handed the loading
        // dialog.
        addSubscription(UserRepository.getInstance().deleteVehicle(vehicle.id)
                .subscribe(new DialogSubscriber<Response>(this, getLoadingDialog()) {
                    @Override
                    public void onNext(Response response) {
                        // The local copy is dropped only in onNext, so a failed call leaves the
                        // car listed; RESULT_OK tells the caller the car is gone.
                        UserRepository.getInstance().removeVehicle(vehicle.vehicleId);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    @Override
    public Spinner getBrandSpinner() {
        return carViews.vendorSpinner;
    }

    @Override
    public Spinner getModelSpinner() {
        return carViews.modelSpinner;
    }

    @Override
    public Spinner getYearSpinner() {
        return carViews.yearSpinner;
    }

    /**
     * The engine and transmission spinners sit in the nested additionalFields layout, as
     * statusSpinner and typeSpinner.
     */
    @Override
    public Spinner getEngineSpinner() {
        return carViews.additionalFields.statusSpinner;
    }

    @Override
    public Spinner getTransmissionSpinner() {
        return carViews.additionalFields.typeSpinner;
    }

    @Override
    public MenuItem getSaveMenuItem() {
        // This screen has no save menu item; saving goes through the save button wired in
        // onCreate.
        return null;
    }

    @Override
    public FrameLayout getAdditionalInfoView() {
        // alarmContainer is the frame handed to the presenter for its additional info view.
        return carViews.alarmContainer;
    }
}
