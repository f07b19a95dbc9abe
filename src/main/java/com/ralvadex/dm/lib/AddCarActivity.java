/*
 * Hosts the add-car form. It binds a CarProfile presenter to a data-bound layout and exposes the
 * form's spinners and containers to it through the ProfileViews getters. The shared vehicle state
 * is reset before the presenter is created, and brands load only after all views are wired. A
 * result from one of two known request codes triggers the presenter's addCar.
 */
package com.ralvadex.dm.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.ralvadex.dm.lib.databinding.ActivityAddAutoBinding;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class AddCarActivity extends BaseActivity implements CarProfile.ProfileViews {
    private ActivityAddAutoBinding carViews;
    private CarProfile carPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // Clears any vehicle selection left from an earlier screen before the new presenter starts
        // reading it.
        VehicleManager.getInstance().reset();

        carPresenter = new CarProfile(this, this);
        // The value is true unless the caller passes the extra as true; a missing extra counts as
        // false.
        boolean editMode = !getIntent().getBooleanExtra("AddCarActivity:DoNotShowCarInfo", false);
        carPresenter.setModelHidden(editMode);

        // Registering the presenter as a subscriber ties its lifetime to this activity's
        // subscription handling.
        this.addSubscriber(carPresenter);
        // Inflates into the content view that BaseActivity builds from getContentLayoutId, so the
        // ProfileViews getters return null until this line has run.
        carViews = ActivityAddAutoBinding.inflate(getContentView());

        carViews.setAutoViewModel(carPresenter);

        DealerUtils.setMotocenterText(R.string.ActivityRegistration_TextNewMoto, carViews.addAutoTitle);
        DealerUtils.setBrpText(R.string.ActivityRegistration_TextNewBRP, carViews.addAutoTitle);

        if (AppConfig.kmr) {
            carViews.addButton.setTextColor(ContextCompat.getColor(this, R.color.special_text_color));
        }
        // For a single-brand build the vendor row is shrunk to zero size instead of being removed,
        // so it stays in the view hierarchy that the presenter reaches through getBrandSpinner.
        if (AppConfig.monobrand) {
            ViewGroup.LayoutParams layoutParams = carViews.rowVendor.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;

            carViews.rowVendor.setLayoutParams(layoutParams);
        }

        carViews.infoButton.setOnClickListener(view -> new InformationDialog(this, R.string.MoreAboutAutoInfo).showDialog());

        if (!AppConfig.kmr) {
            View view = findViewById(R.id.license_alarm);
            view.setVisibility(View.GONE);
        }

        // Must come last: the presenter fills the spinners it gets through the getters below, and
        // those need carViews.
        carPresenter.loadBrands();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_auto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 559 or 562 saves the car; any other code or a cancel
        // is ignored, and super is not called.
        if ((requestCode == 559 || requestCode == 562) && resultCode == Activity.RESULT_OK) {
            carPresenter.addCar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DealerUtils.openNewsActivity(this);
        }

        return super.onOptionsItemSelected(item);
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
        return null;
    }

    @Override
    public FrameLayout getAdditionalInfoView() {
        return carViews.expandContainer;
    }

    @Override
    public String getScreenName() {
        return "AddCar";
    }
}
