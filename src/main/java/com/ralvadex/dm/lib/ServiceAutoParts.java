/*
 * Drives an auto-parts request screen. setup takes a serialized chat DTO or a service id from the
 * intent and builds a request presenter and a CarProfile helper. It binds both to a data-binding
 * layout and registers both as subscribers. The activity serves as the view for both, supplying
 * the spinners and container they need, with null where the layout has none, and switching between
 * loading and content on their progress callbacks. A photo-picking fragment is filled from the
 * shared request singleton and limited to a server-configured count. Results returned from other
 * screens either set a pending vehicle or run checkAndSend again.
 */
package com.ralvadex.dm.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.databinding.ActivityAutoPartsBinding;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.chat.AutoPartsChatDto;
import com.ralvadex.dm.lib.fragments.SelectPhotosFragment;
import com.ralvadex.dm.lib.profile.AutoPartsRequestPresenter;
import com.ralvadex.dm.lib.profile.CarProfile;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;

public class ServiceAutoParts extends BaseActivity implements
        AutoPartsRequestPresenter.RequestView,
        CarProfile.ProfileViews {

    private String serviceId;
    private ActivityAutoPartsBinding binding;
    private AutoPartsRequestPresenter partsPresenter;
    private CarProfile partsPermissionHelper;
    private AutoPartsChatDto partsDto;

    /**
     * Shared user repository, reloaded after a vehicle comes back from another screen.
     */
    private UserRepository settings = UserRepository.getInstance();

    private SelectPhotosFragment photoFragment;

    /**
     * Singleton request holder passed to the presenter; its photos are also bound to the photo
     * fragment.
     */
    private com.ralvadex.dm.lib.autoparts.request.AutoPartsRequestPresenter partsRepository =
            com.ralvadex.dm.lib.autoparts.request.AutoPartsRequestPresenter.getInstance();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_auto_parts;
    }

    @Override
    protected void setup(Bundle savedInstanceState, boolean withShadow) {
        // The incoming withShadow value is ignored; true is always passed.
        super.setup(savedInstanceState, true);
        // The screen stays in the loading state until the presenter calls hideProgress.
        showLoading();

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // A DTO takes precedence, and service_id is read only when there is none; either may
            // remain null, and both go to the presenter as they are.
            if (bundle.containsKey("ServiceAutoParts:DTO")) {
                partsDto = (AutoPartsChatDto) bundle.getSerializable("ServiceAutoParts:DTO");
            } else {
                serviceId = bundle.getString("service_id");
            }
        }

        binding = ActivityAutoPartsBinding.inflate(getContentView());
        partsPermissionHelper = new CarProfile(this, this);
        partsPermissionHelper.setEngineHidden(false);

        if (AppConfig.mustHaveVinAndRegNumber) {
            partsPermissionHelper.setNumberRequired(true);
        }

        partsPresenter = new AutoPartsRequestPresenter(this,
                this,
                partsRepository,
                partsPermissionHelper,
                serviceId,
                partsDto
        );
        binding.setAutoPartsViewModel(partsPresenter);
        binding.setAutoViewModel(partsPermissionHelper);
        addSubscriber(partsPresenter);
        addSubscriber(partsPermissionHelper);

        binding.serviceTitle.setTypeface(DealerUtils.getHeaderTypeface((Context) this));
        // Must run after the presenter is created, because it asks the presenter whether a request
        // id exists.
        setupPhotoFragment();

        AnalyticsLogger.logEvent("SparePartsScreenOpen", "PreviousScreen", getPrevScreen());

    }

    @Override
    public String getScreenName() {
        return "Spare parts";
    }

    private void setupPhotoFragment() {
        photoFragment = (SelectPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.select_photos_fragment);
        // The picker is shown only when the presenter has no request id.
        photoFragment.updateVisibility(!partsPresenter.hasRequestId());

        photoFragment.bindPhotos(partsRepository.getPhotos());
        // Starts from AppConfig.retryCount and uses the server's auto-parts photo count when both
        // nested config objects are present; a server value of 1 selects the singular caption and
        // a limit of one photo.
        int countPhoto = AppConfig.retryCount;
        if (DmApplication.getInstance().getServerConfig().requestsSettings != null &&
                DmApplication.getInstance().getServerConfig().requestsSettings.autoParts != null) {
            countPhoto = DmApplication.getInstance().getServerConfig().requestsSettings.autoParts.countPhoto;
        }

        if (countPhoto == 1) {
            photoFragment.setCaption(getString(R.string.PhotosFragment_AddPhoto));
        } else {
            photoFragment.setCaption(getString(R.string.ActivityAutoParts_AddPhoto));
        }
        photoFragment.setMaxPhotos(countPhoto);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        showContent();
    }

    @Override
    public void onBackPressed() {
        // Back asks the car helper to confirm discarding changes; only onSuccess closes the
        // screen, and onFailure leaves it open.
        partsPermissionHelper.confirmDiscardChanges(
                new CarProfile.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                }
        );
    }

    @Override
    public Spinner getBrandSpinner() {
        // The layout has no brand, model or year spinner and no save menu item, so CarProfile gets
        // null for these.
        return null;
    }

    @Override
    public Spinner getModelSpinner() {
        return null;
    }

    @Override
    public Spinner getYearSpinner() {
        return null;
    }

    @Override
    public Spinner getEngineSpinner() {
        return (Spinner) findViewById(R.id.selectEngineType);
    }

    @Override
    public Spinner getTransmissionSpinner() {
        return (Spinner) findViewById(R.id.selectTrasmissionRelease);
    }

    @Override
    public MenuItem getSaveMenuItem() {
        return null;
    }

    @Override
    public FrameLayout getAdditionalInfoView() {
        return binding.expandContainer;
    }

    @Override
    public void onRequestLoaded() {
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request code 1 carries the chosen vehicle under "car"; it becomes the
        // pending vehicle and the vehicle list is reloaded.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                partsPresenter.setPendingVehicle((UserVehicle) data.getSerializableExtra("car"));
                settings.reloadVehicles();
            }
        } else if (requestCode == 559 ||
                requestCode == 562) {
            // An OK result for either of these codes makes the presenter run checkAndSend again.
            if (resultCode == RESULT_OK) {
                partsPresenter.checkAndSend();
            }
        }
    }

    public void onCameraPermissionDenied() {
        Toast.makeText(this, R.string.Camera_PermissionDeniedToast, Toast.LENGTH_SHORT).show();
    }
}
