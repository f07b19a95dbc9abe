package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.dialogs.CarDeleteDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.DialogSubscriber;

import java.util.Date;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One car of the garage, opened from the profile: edit its registration number and mileage
 * (PUT /users/vehicles), open its service history, or delete it after CarDeleteDialog confirms
 * (DELETE /users/vehicles/{id}).
 */
public class ProfileCarActivity extends BaseActivity {
    /** The VehicleId of the car to show. */
    public static final String EXTRA_VEHICLE_ID = "ProfileCarActivity:VehicleId";

    /** The highest mileage a car may have, as in the add-car form. */
    static final int MAX_MILEAGE = 999999;

    private UserVehicle vehicle;
    private EditText regNumberInput;
    private EditText mileageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);
        showContent();

        vehicle = UserRepository.getInstance().getVehicleById(getIntent().getStringExtra(EXTRA_VEHICLE_ID));
        if (vehicle == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.ActivityProfileCar_TextTitle)).setText(vehicle.getVehicleName());
        ((TextView) findViewById(R.id.ActivityProfileCar_TextYear)).setText(vehicle.year != null ? String.valueOf(vehicle.year) : "");
        regNumberInput = (EditText) findViewById(R.id.ActivityProfileCar_EditRegNumber);
        regNumberInput.setText(vehicle.regNumber);
        mileageInput = (EditText) findViewById(R.id.ActivityProfileCar_EditMileage);
        mileageInput.setText(String.valueOf(vehicle.mileage));

        findViewById(R.id.ActivityProfileCar_ButtonSave).setOnClickListener(view -> save());
        findViewById(R.id.ActivityProfileCar_ButtonHistory).setOnClickListener(view ->
                startActivity(new Intent(this, ServiceHistoryActivity.class)));
        findViewById(R.id.ActivityProfileCar_ButtonDelete).setOnClickListener(view -> {
            CarDeleteDialog dialog = new CarDeleteDialog(this);
            dialog.setListener(this::onCarDeleteConfirmed);
            dialog.show();
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_profile_car;
    }

    @Override
    protected String getScreenName() {
        return "ProfileCar";
    }

    /**
     * An empty mileage counts as 0; one above MAX_MILEAGE is refused.
     */
    void save() {
        String text = mileageInput.getText().toString().trim();
        int mileage = 0;
        if (text.length() > 0) {
            try {
                mileage = Integer.parseInt(text);
            } catch (NumberFormatException tooLong) {
                mileage = MAX_MILEAGE + 1;
            }
        }
        if (mileage > MAX_MILEAGE) {
            new ErrorDialog2(this, R.string.Message_ProfileCarAddEditFailedMileage).showDialog();
            return;
        }
        final UserVehicle changed = vehicle.getDeepCopy();
        changed.regNumber = regNumberInput.getText().toString().trim();
        if (changed.mileage != mileage) {
            changed.mileage = mileage;
            changed.needUpdateMileage = false;
            changed.lastMileageUpdate = new Date();
        }
        addSubscription(UserRepository.getInstance().updateVehicle(changed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Response>(this, getLoadingDialog()) {
                    @Override
                    public void onNext(Response response) {
                        UserRepository.getInstance().replaceVehicle(changed);
                        UserRepository.getInstance().updateMileagePending();
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    void onCarDeleteConfirmed() {
        addSubscription(UserRepository.getInstance().deleteVehicle(vehicle.id)
                .subscribe(new DialogSubscriber<Response>(this, getLoadingDialog()) {
                    @Override
                    public void onNext(Response response) {
                        UserRepository.getInstance().removeVehicle(vehicle.vehicleId);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }
}
