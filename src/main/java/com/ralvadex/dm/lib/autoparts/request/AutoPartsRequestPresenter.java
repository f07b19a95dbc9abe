/*
 * Holds one app-wide draft of an auto parts request and makes the API calls for it. Dealer, VIN
 * and photos live in ReplayValue holders, part info and status in plain fields, and the vehicle in
 * VehicleManager. loadRequest stores a request id and an io-scheduled fetch. refresh then waits
 * for that fetch and for the user's vehicles, and copies the request into state on the main thread
 * through applyRequest. submitRequest builds a new request from the current state, submitting the
 * vehicle first when its VIN changed, and reset replaces every holder with a new one.
 */
package com.ralvadex.dm.lib.autoparts.request;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.domain.AutoPartsRequest;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.presenter.data.VehicleUpdatedEvent;
import com.ralvadex.dm.lib.presenter.vehicle.VehicleManager;
import com.ralvadex.dm.lib.sys.ReplayValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AutoPartsRequestPresenter extends BaseService {
    private static AutoPartsRequestPresenter instance;
    private String requestId;
    RequestState status;
    ApiClient api = DmApplication.getInstance().getApiClient();
    private VehicleManager vehicleRepo = VehicleManager.getInstance();
    private UserRepository accessoryPresenter = UserRepository.getInstance();
    private ReplayValue<AutoPartsRequest> requestSubject = new ReplayValue();
    /**
     * Starts at Dealer.NULL, the same value that setVehicle and reset put back when the dealer
     * choice is cleared.
     */
    private ReplayValue<Dealer> dealerSubject = new ReplayValue(Dealer.NULL);
    private ReplayValue<String> vinSubject = new ReplayValue();
    /**
     * Starts with an empty list so that submitRequest's isEmpty check works before any photo is
     * attached.
     */
    ReplayValue<List<AttachedPhoto>> photosSubject = new ReplayValue(new ArrayList());
    String partInfo;

    private AutoPartsRequestPresenter(MainThreadBus component) {
        super(component);
    }

    public static AutoPartsRequestPresenter getInstance() {
        if(instance == null) {
            instance = new AutoPartsRequestPresenter(MainThreadBus.getInstance());
        }

        return instance;
    }

    public ReplayValue<List<AttachedPhoto>> getPhotos() {
        return this.photosSubject;
    }

    public ReplayValue<Dealer> getDealer() {
        return this.dealerSubject;
    }

    public ReplayValue<UserVehicle> observeVehicle() {
        return this.vehicleRepo.getSavedVehicleHolder();
    }

    private void setDealer(String dealerName, String dealerId) {
        Dealer dealer = new Dealer();
        dealer.dealerId = dealerId;
        dealer.name = dealerName;
        this.dealerSubject.setValue(dealer);
    }

    public UserVehicle getVehicle() {
        return this.vehicleRepo.getSavedVehicle();
    }

    public void setVehicle(UserVehicle vehicle, boolean source) {
        // The dealer is cleared only when source is false and the saved vehicle is replaced by a
        // different one. For example, saved id A and new id B resets the dealer to Dealer.NULL,
        // while new id A, a null vehicle or source true keeps it.
        if(!source && vehicle != null && this.vehicleRepo.getSavedVehicle() != null && !vehicle.vehicleId.equals(this.vehicleRepo.getSavedVehicle().vehicleId)) {
            this.dealerSubject.setValue(Dealer.NULL);
        }

        this.vehicleRepo.setVehicle(vehicle);
        // A null vehicle is still passed to VehicleManager above, but the VIN holder keeps its
        // last value.
        if(vehicle != null) {
            this.vinSubject.setValue(vehicle.vin);
        }

    }

    public String getVin() {
        return (String)this.vinSubject.value;
    }

    public void setVin(String vin) {
        this.vinSubject.setValue(vin);
    }

    public void loadRequest(String requestId) {
        // The id is kept for deleteRequest, and the new holder wraps the API fetch, subscribed on
        // the io scheduler, for refresh to read.
        this.requestId = requestId;
        this.requestSubject = new ReplayValue<>(this.api.getApi().getAutoPartsRequest(requestId).subscribeOn(Schedulers.io()));
    }

    public String getPartInfo() {
        return this.partInfo;
    }

    public RequestState getStatus() {
        return this.status;
    }

    public void setPartInfo(String partInfo) {
        this.partInfo = partInfo;
    }

    public Observable<AutoPartsRequest> submitRequest(boolean vehicleUpdated) {
        AutoPartsRequest request = new AutoPartsRequest();
        request.DealerId = ((Dealer)this.dealerSubject.value).dealerId;
        request.DealerName = ((Dealer)this.dealerSubject.value).name;
        request.PartInfo = this.partInfo;
        // A saved vehicle must exist here and in the VIN check below; otherwise this throws a
        // NullPointerException.
        request.VehicleId = this.vehicleRepo.getSavedVehicle().vehicleId;
        // The photo collection is set only when photos are attached; otherwise the request keeps
        // its default value.
        if(!((List)this.photosSubject.value).isEmpty()) {
            request.photoCollection = AttachedPhoto.getUploadedPhotos((List)this.photosSubject.value);
        }

        Observable obs;
        // The vehicle is sent first when the caller says it changed or when the entered VIN
        // differs from the saved one, for example saved X1 and entered X2. Unless vehicleUpdated
        // is true, the VIN holder must have a value, because equals is called on it.
        if(vehicleUpdated || !((String)this.vinSubject.value).equals(this.vehicleRepo.getSavedVehicle().vin)) {
            this.vehicleRepo.getDraftVehicle().vin = (String)this.vinSubject.value;
            // doOnError only observes, so the failure still reaches the subscriber after the event
            // is posted. The map turns the response into a placeholder so that both branches emit
            // a plain Object.
            obs = this.vehicleRepo.submitVehicle().doOnError(ErrorHandlerAction.create(this)).map(ResponseMapperFunc.getInstance());
        } else {
            obs = Observable.just(new Object());
        }

        // Dealer, part info and vehicle id were already copied into request above, so state
        // changes made after this call do not alter what is sent.
        return obs.flatMap(CreateRequestFunc.create(this, request));
    }

    static void onVehicleSubmitError(AutoPartsRequestPresenter presenter, Throwable error) {
        // The error itself is not used; only a VehicleUpdatedEvent is posted through the
        // presenter's component.
        presenter.component.post(new VehicleUpdatedEvent());
    }

    public Observable<Image> uploadImage(File imageData) {
        return this.api.getApi().addImageStreamRx(new TypedFile("image/*", imageData));
    }

    public Observable<Response> deleteRequest() {
        // Uses the id from the last loadRequest, which is null after reset or before any load.
        return this.api.getApi().deleteAutoPartsRequest(this.requestId);
    }

    public Observable<AutoPartsRequest> refresh() {
        // zip waits until both the stored request and the user's vehicle list have emitted, so
        // selectVehicle can look the vehicle up. MergeRequestFunc drops the list, and because
        // doOnNext comes after observeOn, applyRequest runs on the main thread.
        return Observable.zip(this.requestSubject.getFirst(), this.accessoryPresenter.observeVehicles(), MergeRequestFunc.getInstance()).observeOn(AndroidSchedulers.mainThread()).doOnNext(ApplyRequestAction.create(this));
    }

    // Copies a loaded request into the presenter state
    static void applyRequest(AutoPartsRequestPresenter presenter, AutoPartsRequest request) {
        presenter.status = request.Status;
        presenter.partInfo = request.PartInfo;
        // The vehicle is chosen before the dealer is set because the single-vehicle fallback in
        // selectVehicle can reset the dealer to Dealer.NULL. Setting the dealer afterwards keeps
        // the loaded one.
        presenter.selectVehicle(request.VehicleId);
        presenter.setDealer(request.DealerName, request.DealerId);
        // A new list is built on every call, so a null photoCollection yields an empty list rather
        // than null.
        List<AttachedPhoto> photos = new ArrayList<>();
        if(request.photoCollection != null) {
            for (String p : request.photoCollection) {
                photos.add(new AttachedPhoto(p));
            }
        }

        presenter.photosSubject.setValue(photos);
    }

    final void selectVehicle(String vehicleId) {
        UserVehicle sv;
        // With an id, the vehicle comes from UserRepository and is set with source true, which
        // keeps the dealer. Without an id, a vehicle is picked only when none is saved and the
        // user has exactly one: one vehicle gets selected, two leave the selection unchanged.
        if(vehicleId != null) {
            sv = this.accessoryPresenter.getVehicleById(vehicleId);
            this.setVehicle(sv, true);
        } else if(this.vehicleRepo.getSavedVehicle() == null && UserRepository.getInstance().getVehicles() != null && UserRepository.getInstance().getVehicles().size() == 1) {
            sv = (UserVehicle)this.accessoryPresenter.getVehicles().get(0);
            this.setVehicle(sv, false);
        }

    }

    public void reset() {
        // The holders are replaced rather than cleared. Anything still holding a ReplayValue
        // returned earlier by getDealer or getPhotos keeps the old values and must fetch the
        // holder again.
        this.vehicleRepo.reset();
        this.dealerSubject = new ReplayValue(Dealer.NULL);
        this.vinSubject = new ReplayValue();
        this.partInfo = null;
        this.photosSubject = new ReplayValue(new ArrayList());
        this.requestId = null;
        this.status = null;
        // An empty holder replaces the fetch, so refresh reads from an empty holder until
        // loadRequest is called again.
        this.requestSubject = new ReplayValue();
    }
}
