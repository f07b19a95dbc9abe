/*
 * View model for the auto-parts request screen. It exposes the state held by the request
 * controller (vehicle, dealer, VIN, part description, photos and status) as bindable getters, and
 * calls notifyPropertyChanged with the matching BR ids whenever that state may have changed. The
 * constructor takes one of two branches. With a request id it loads and refreshes the existing
 * request. Without one it waits for the first user and vehicle list, then pre-fills the form.
 * onCleared re-applies a saved or pending vehicle, subscribes to later dealer and vehicle changes,
 * and starts the dealer load. checkAndSend validates the form and then submits it, with the
 * sending flag blocking a second submission while one is in flight.
 */
package com.ralvadex.dm.lib.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralvadex.dm.lib.AddCarActivity;
import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.dialogs.VehicleDialog;
import com.ralvadex.dm.lib.dialogs.selection.SelectionListener;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.domain.AutoPartsRequest;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.chat.AutoPartsChatDto;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.presenter.data.VehicleUpdatedEvent;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.sys.ObservableLoader;
import com.ralvadex.dm.lib.ui.BaseSelector;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AutoPartsRequestPresenter extends SubscriptionViewModel {
    /**
     * Used for dialogs, string lookups and starting other screens.
     */
    BaseActivity activity;
    /**
     * Built in the constructor from the dealer list combined with the controller's vehicle;
     * showDealerPicker reads its source.
     */
    private ObservableLoader<Dealer> dealerValue;
    CarProfile vehicleSelector;
    private RequestView view;
    /**
     * Model and year only. It is resolved to a catalogue vehicle through
     * VehicleManager.findVehicle when applied, then cleared.
     */
    private UserVehicle pendingVehicle;
    com.ralvadex.dm.lib.autoparts.request.AutoPartsRequestPresenter requestController;
    private ServiceRepository serviceRepository = ServiceRepository.getInstance();
    UserRepository userSession = UserRepository.getInstance();
    private VehicleManager vehicleCatalog = VehicleManager.getInstance();

    /**
     * True when the screen opens an existing request. It locks vehicle editing and restricts the
     * canSelect and canEditVin rules.
     */
    private boolean hasRequestId = false;

    /**
     * Values handed over from a chat. When non-null, they take priority over other pre-fill and
     * set the analytics source to Chat.
     */
    private AutoPartsChatDto initialData;

    public AutoPartsRequestPresenter(BaseActivity activity, RequestView view,
                                     com.ralvadex.dm.lib.autoparts.request.AutoPartsRequestPresenter requestController,
                                     CarProfile vehicleSelector,
                                     String requestId,
                                     final AutoPartsChatDto initialData) {
        hasRequestId = requestId != null;
        this.activity = activity;
        this.requestController = requestController;
        this.view = view;
        this.vehicleSelector = vehicleSelector;
        this.initialData = initialData;
        if (initialData != null) {
            source = "Chat";
        }
        // The reset runs before loadRequest and before any pre-fill, so both act on a freshly
        // reset controller.
        requestController.reset();
        if (requestId != null) {
            requestController.loadRequest(requestId);
            serviceRepository.setItemReviewed(requestId, UserHistoryItem.ItemType.AUTO_PARTS_REQUEST, true);
        }
        // Progress stays visible until the first emission of whichever subscription below is
        // started.
        this.view.showProgress();

        dealerValue = new ObservableLoader<>(
                DealerRepository.combineWithVehicle(
                        DealerRepository.getInstance().loadDealers(true, false),
                        requestController.observeVehicle().getObservable()
                ), requestController.getDealer(), Dealer.NULL);
        // An existing request refreshes every binding group, including the parts and state fields,
        // which the new-request branch never notifies.
        if (hasRequestId) {
            addSubscription(requestController.refresh()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivityErrorSubscriber<AutoPartsRequest>(activity) {
                        @Override
                        public void onNext(AutoPartsRequest autoPartsRequest) {
                            AutoPartsRequestPresenter.this.view.hideProgress();
                            refreshRequiredFields();
                            refreshVehicleFields();
                            refreshVinField();
                            refreshSavedFields();
                            refreshPartsFields();
                            notifyPropertyChanged(BR.hasRequestId);
                            notifyPropertyChanged(BR.request);
                            AutoPartsRequestPresenter.this.view.onRequestLoaded();
                        }
                    })
            );
        } else {
            // only the vehicle list is needed once the user state has loaded
            addSubscription(Observable.combineLatest(
                    userSession.getUserState().getFirst(),
                    userSession.getVehiclesState().getFirst(),
                    (User user, List<UserVehicle> vehicles) -> vehicles)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivityErrorSubscriber<List<UserVehicle>>(activity) {
                        @Override
                        public void onNext(List<UserVehicle> userVehicles) {
                            AutoPartsRequestPresenter.this.view.hideProgress();
                            // The pre-fill order is chat data, then pending vehicle, then the
                            // first user vehicle. Example: with vehicles [A, B], no chat data, no
                            // pending vehicle and no vehicle yet in the controller, A is selected.
                            if (initialData != null) {
                                if (initialData.dealer != null) {
                                    AutoPartsRequestPresenter.this.requestController.getDealer().setValue(initialData.dealer);
                                }
                                if (initialData.car != null) {
                                    // There is no break, so if several vehicles share the chat
                                    // car's id, the last match is the one applied.
                                    for (UserVehicle v : userVehicles) {
                                        if (v.vehicleId != null && v.vehicleId.equals(initialData.car.vehicleId)) {
                                            selectVehicle(v);
                                        }
                                    }
                                }
                                if (initialData.vin != null) {
                                    AutoPartsRequestPresenter.this.requestController.setVin(initialData.vin);
                                }
                                if (initialData.desc != null) {
                                    AutoPartsRequestPresenter.this.requestController.setPartInfo(initialData.desc);
                                }
                            } else if (pendingVehicle != null) {
                                // The pending model and year are matched to a catalogue vehicle,
                                // and the field is cleared so it is not applied twice.
                                selectVehicle(VehicleManager.getInstance()
                                        .findVehicle(pendingVehicle.model, pendingVehicle.year));
                                pendingVehicle = null;
                            } else if (AutoPartsRequestPresenter.this.requestController.getVehicle() == null && !userVehicles.isEmpty()) {
                                selectVehicle(userVehicles.get(0));
                            }
                            refreshRequiredFields();
                            refreshVehicleFields();
                            refreshVinField();
                            refreshSavedFields();
                        }
                    })
            );
        }
    }


    /**
     * Set by openAddCarScreen from VehicleManager.getSavedVehicle, and re-applied in onCleared
     * only when no pending vehicle is waiting.
     */
    private UserVehicle savedVehicle = null;

    @Override
    public void onCleared() {
        // When both are set, the pending vehicle wins and savedVehicle is left untouched.
        if (savedVehicle != null && pendingVehicle == null) {
            selectVehicle(savedVehicle);
            savedVehicle = null;
        } else if (pendingVehicle != null) {
            selectVehicle(VehicleManager.getInstance()
                    .findVehicle(pendingVehicle.model, pendingVehicle.year));
            pendingVehicle = null;
        }
        // These subscriptions keep the bindings current when the dealer or vehicle changes later,
        // for example from a dialog.
        addSubscription(requestController.getDealer()
                .getObservable()
                .subscribe((Dealer dealer) -> refreshRequiredFields()));
        addSubscription(requestController.observeVehicle()
                .getObservable()
                .subscribe((UserVehicle vehicle) -> {
                    refreshVehicleFields();
                    refreshVinField();
                }));
        // Starts loading the dealer list; errors are reported by ActivityErrorSubscriber against
        // the activity.
        addSubscription(dealerValue.load(new ActivityErrorSubscriber(activity)));
    }


    public void setPendingVehicle(UserVehicle pendingVehicle) {
        this.pendingVehicle = pendingVehicle;
    }

    /**
     * Each BR id matches a bindable getter below, for example dealerName to getDealerName.
     */
    final void refreshRequiredFields() {
        notifyPropertyChanged(BR.dealerName);
    }

    final void refreshVehicleFields() {
        notifyPropertyChanged(BR.vehicleTitle);
        notifyPropertyChanged(BR.vehicleEditable);
        notifyPropertyChanged(BR.canSelectCar);
        notifyPropertyChanged(BR.canEditVin);
    }

    private void refreshPartsFields() {
        notifyPropertyChanged(BR.hasRequest);
        notifyPropertyChanged(BR.newRequest);
        notifyPropertyChanged(BR.activeRequest);
        notifyPropertyChanged(BR.stateText);
        notifyPropertyChanged(BR.canSelectDealer);
    }

    final void refreshVinField() {
        notifyPropertyChanged(BR.vin);
    }

    private void refreshSavedFields() {
        notifyPropertyChanged(BR.partsDescription);
    }

    //Actions
    public void selectVehicle(UserVehicle vehicle) {
        // The controller is updated only inside the callback, after vehicleSelector.applyVehicle
        // has applied the vehicle, and the binding refresh follows that update.
        CarProfile.VehicleCallback callback = () -> {
            requestController.setVehicle(vehicle, false);
            refreshVehicleFields();
        };
        vehicleSelector.applyVehicle(vehicle, callback);
    }


    public View.OnClickListener getVehicleClickListener() {
        return v -> {
            // When the user has no vehicles, the add-car screen opens directly instead of an empty
            // dialog.
            if (userSession.getVehicles() != null && userSession.getVehicles().size() > 0) {
                VehicleDialog dialog = new VehicleDialog(activity, userSession.getVehicles());
                dialog.setListener(new SelectionListener<UserVehicle>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onAddNew() {
                        openAddCarScreen();
                    }

                    @Override
                    public void onItemSelected(UserVehicle vehicle) {
                        selectVehicle(vehicle);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                dialog.show();
            } else {
                openAddCarScreen();
            }
        };
    }

    public View.OnClickListener getDealerClickListener() {
        return v -> showDealerPicker();
    }

    /**
     * The dialog is built from the loader's dealer source, the user's own dealer and the user's
     * city. Picking a city opens a new picker, which reads City.getUserCity again. Clearing the
     * city sets Dealer.NULL, which then fails validateRequest until another dealer is chosen.
     */
    final void showDealerPicker() {
        DealerSelectDialog dialog = new DealerSelectDialog(activity,
                dealerValue.getSource(), userSession.getUser().dealer, City.getUserCity(activity));
        dialog.setListener(dialog.new DealerSelectListener() {
            @Override
            public void onDealerSelected(Dealer dealer) {
                requestController.getDealer().setValue(dealer);
            }
        });
        dialog.setCityClearListener(new SelectCityDialog.CancelCallback() {
            @Override
            public void onCancelled() {
                requestController.getDealer().setValue(Dealer.NULL);
            }
        });
        dialog.setSelectionListener(new SelectCityDialog.CitySelectionCallback() {
            @Override
            public void onCitySelected(City city) {
                showDealerPicker();
            }
        });
        dialog.show();
    }

    public View.OnClickListener getSendClickListener() {
        return v -> checkAndSend();
    }

    public View.OnClickListener getInfoClickListener() {
        // Deletes the current request. Only on success is the controller reset and the screen
        // finished; errors are handled by DialogSubscriber.
        return v -> requestController.deleteRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Response>(activity) {
                    @Override
                    public void onNext(Response response) {
                        requestController.reset();
                        activity.finish();
                    }
                });
    }

    /**
     * Set by sendRequest and cleared only on a send error or an incorrect-VIN event, so after a
     * success further taps do nothing.
     */
    boolean sending = false;
    /**
     * Sent as the Source analytics property; the constructor changes it to Chat when chat data is
     * given.
     */
    String source = "Service";

    public interface RequestView {
        void onRequestLoaded();

        void showProgress();

        void hideProgress();
    }

    /**
     * Order of checks: form validation and the vehicle selector first; then profile completeness,
     * which launches registration with request code 559 and sends nothing; then loading photos
     * (information dialog only); then failed photos (a yes/no dialog whose positive button sends);
     * otherwise the request is sent at once.
     */
    public void checkAndSend() {
        if (!sending) {
            boolean requestValid = validateRequest();
            if (requestValid && vehicleSelector.isValid()) {
                if (!AppUtils.isProfileComplete(activity)) {
                    activity.startActivityForResult(AppUtils.getRegistrationIntent(activity), 559);
                } else if (AttachedPhoto.isSomePhotosLoading(requestController.getPhotos().value)) {
                    InformationDialog dialog = new InformationDialog(activity,
                            R.string.SomePhotosLoading);
                    dialog.showDialog();
                } else if (AttachedPhoto.isSomePhotoFailed(requestController.getPhotos().value)) {
                    //с фото точно хорошо не получилось
                    DialogInterface.OnClickListener listener = (dialogInterface, which) -> sendRequest();
                    DealerUtils.createYesNoDialog(
                            activity,
                            activity.getResources().getString(R.string.SomePhotoFailed),
                            listener,
                            null).show();
                } else {
                    sendRequest();
                }

            }
        }
    }

    /**
     * sending is set before any asynchronous work, so taps during the submit are ignored. The
     * submit waits for the first vehicle list, then passes whether the vehicle selector has
     * unsaved changes.
     */
    final void sendRequest() {
        sending = true;
        AnalyticsLogger.logEvent("RequestButtonPushed", "Type", "AutoParts");
        UserRepository.getInstance().getVehiclesState()
                .getFirst()
                .flatMap(vehicles -> requestController.submitRequest(vehicleSelector.hasUnsavedChanges()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<AutoPartsRequest>(activity) {
                    @Override
                    public void onNext(AutoPartsRequest autoPartsRequest) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("Type", "AutoParts");
                        params.put("Source", source);
                        AnalyticsTracker.instance.trackEventWithProperties("Request", params);
                        AnalyticsLogger.logEvent("SparePartsRequestSent",
                                "TextInputSymbols", String.valueOf(requestController.getPartInfo().length()),
                                "NumberOfPhotos", String.valueOf(requestController.getPhotos().value.size()));
                        InformationDialog dialog = new InformationDialog(activity,
                                R.string.ActivityAutoParts_Success, v -> {
                                    activity.finish();
                                    requestController.reset();
                                });
                        dialog.showDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing sending after the error dialog lets the user try again.
                        super.onError(e);
                        sending = false;
                    }
                });
    }

    /**
     * Otto bus handler for VehicleUpdatedEvent. It shows the VIN error, hides the activity's
     * loading dialog and re-enables sending.
     */
    @Subscribe
    public void onIncorrectVin(VehicleUpdatedEvent event) {
        new InformationDialog(activity, R.string.VinError).showDialog();
        activity.getLoadingDialog().hide();
        sending = false;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its own dialog and returns.
     * Example: with neither a vehicle nor a dealer chosen, only the vehicle error appears.
     */
    private boolean validateRequest() {
        if (requestController.getVehicle() == null) {
            new InformationDialog(activity, R.string.SelectedUserVehicleError).showDialog();
            return false;
        }

        // An unset dealer is the Dealer.NULL sentinel, not null, so it is tested with isNULL.
        if (requestController.getDealer().value.isNULL()) {
            if (!AppConfig.isAutocenter) {
                new InformationDialog(activity, R.string.SelectedDealerError).showDialog();
            } else {
                new InformationDialog(activity, R.string.SelectedAutocenterError).showDialog();
            }

            return false;
        }

        if (!AppUtils.isValidVin(requestController.getVin())) {
            new InformationDialog(activity, R.string.VinError).showDialog();
            return false;
        }

        boolean requestPart = requestController.getPartInfo() != null && !requestController.getPartInfo().isEmpty();
        if (!requestPart) {
            new InformationDialog(activity, R.string.AutoPartsError).showDialog();
            return false;
        }

        // The registration-number check applies only when the mustHaveVinAndRegNumber config flag
        // is set.
        if (AppConfig.mustHaveVinAndRegNumber) {
            if (TextUtils.isEmpty(vehicleSelector.getRegNumber())) {
                new InformationDialog(activity, "Заполните ГосНомер автомобиля в меню \"Подробнее об авто\"").showDialog();
                return false;
            }
        }

        // Returns false with no dialog if any attached photo is still loading.
        boolean photosFinished = true;
        for (AttachedPhoto p : requestController.getPhotos().value) {
            photosFinished &= !p.isPhotoLoading();
        }

        return photosFinished;
    }

    //Callbacks
    final void openAddCarScreen() {
        // Stores the current saved vehicle so that onCleared can re-apply it; the add-car screen
        // starts with request code 1.
        savedVehicle = vehicleCatalog.getSavedVehicle();
        Intent intent = new Intent(activity, AddCarActivity.class);
        intent.putExtra("AddCarActivity:DoNotShowCarInfo", true);
        activity.startActivityForResult(intent, 1);
    }


    public String getVehicleTitle() {
        UserVehicle vehicle = requestController.getVehicle();
        // Builds "brand model" from the two names: brand "B" with model "M" gives "B M". Returns
        // null if the vehicle, model or brand is missing.
        if (vehicle != null && vehicle.model != null && vehicle.model.brand != null) {
            return String.format("%s %s", vehicle.model.brand.name, vehicle.model.name);
        }
        return null;
    }

    public boolean isVehicleEditable() {
        return requestController.getVehicle() != null && !hasRequestId;
    }

    public String getDealerName() {
        Dealer dealer = requestController.getDealer().value;
        // A null dealer gives an empty name; Dealer.NULL's own name is returned as it is.
        return dealer != null ? dealer.name : "";
    }

    public String getVin() {
        return requestController.getVin();
    }

    public String getPartsDescription() {
        return requestController.getPartInfo();
    }

    public boolean hasRequestId() {
        return hasRequestId;
    }

    public boolean canSelectDealer() {
        // With a request id, selection is allowed only when the chat data carries a dealer and is
        // not marked unmodifiable.
        return (!hasRequestId) || (initialData != null && initialData.dealer != null && !initialData.unmodifiable);
    }

    public boolean canSelectCar() {
        return (!hasRequestId) || (initialData != null && initialData.car != null && !initialData.unmodifiable);
    }

    /**
     * Unlike the two rules above, this one ignores unmodifiable and requires the chat car to carry
     * a non-empty VIN.
     */
    public boolean canEditVin() {
        return (!hasRequestId) ||
                (initialData != null && initialData.car != null &&
                        !TextUtils.isEmpty(initialData.car.vin));
    }

    public boolean hasRequest() {
        // A null status means the request has not been sent yet; isNewRequest is the exact
        // opposite.
        return requestController.getStatus() != null;
    }

    public boolean isNewRequest() {
        return requestController.getStatus() == null;
    }

    public boolean isActiveRequest() {
        // Active means sent and neither Done nor Cancelled.
        return requestController.getStatus() != null &&
                requestController.getStatus() != RequestState.Done &&
                requestController.getStatus() != RequestState.Cancelled;
    }

    public String getStateText() {
        return requestController.getStatus() != null ?
                DealerUtils.getRequestStatusTextWithChanges(activity, requestController.getStatus())
                : "";
    }

    public static void setSelectorText(BaseSelector selector, String s) {
        selector.setText(s);
    }

    public static void setSelectorTitle(BaseSelector selector, String s) {
        selector.setTitle(s);
    }

    /**
     * This watcher writes the text into the VIN field.
     */
    public TextWatcher getVinTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The VIN is stored on every keystroke, so getVin and validateRequest always see
                // the current text.
                requestController.setVin(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * This watcher writes the text into the part description.
     */
    public TextWatcher getPartsDescriptionTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The description is stored on every keystroke; sendRequest's analytics counts its
                // length.
                requestController.setPartInfo(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public String getTestCarsTitle() {
        // Config flags are checked in order: autocenter, moto, brp, then default. The autocenter
        // and default cases use the same string.
        return AppConfig.isAutocenter?activity.getString(R.string.DialogServiceTestCars_Title):
                AppConfig.moto?activity.getString(R.string.DialogServiceTestCars_TitleMoto):
                        AppConfig.brp?activity.getString(R.string.DialogServiceTestCars_TitleBRP):
                activity.getString(R.string.DialogServiceTestCars_Title);
    }

    /**
     * Same flag order as getTestCarsTitle, but each case has its own dealer-list title.
     */
    public String getDealersTitle() {
        return AppConfig.isAutocenter?activity.getString(R.string.DialogServiceDealers_Title_Autocenter):
                AppConfig.moto?activity.getString(R.string.DialogServiceDealers_Title_Motocenter):
                        AppConfig.brp?activity.getString(R.string.DialogServiceDealers_Title_BRP):
                activity.getString(R.string.DialogServiceDealers_Title);
    }
}
