/*
 * Holds process-wide state for choosing and editing one user vehicle: the selected brand, a saved
 * vehicle, and a separate deep-copied draft that edits go to until submitVehicle succeeds.
 * Reference data (brands, then models, engine types and transmission types for each brand) is
 * fetched through Rx streams whose small helper actions write results back into this manager's
 * package-private fields and maps. That makes repeat loads come from memory. History lists are
 * loaded the same way and zipped into one completion signal. The static helpers build the PNG file
 * names for a vehicle image and its thumbnail.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.AutoPartsRequest;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.EngineType;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.TransmissionType;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;
import com.ralvadex.dm.lib.sys.ImageStorage;
import com.ralvadex.dm.lib.sys.ReplayValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VehicleManager extends BaseService {

    /**
     * Lazily created singleton; getInstance is synchronized so that concurrent first calls create
     * only one manager.
     */
    private static VehicleManager instance;
    private Brand selectedBrand;

    /**
     * The last saved vehicle. VehicleSaveAction writes it only after the repository update emits a
     * response.
     */
    ReplayValue<UserVehicle> savedVehicle = new ReplayValue<>();
    /**
     * A working copy that is never the same object as savedVehicle: setVehicle and
     * VehicleSaveAction both store deep copies.
     */
    ReplayValue<UserVehicle> draftVehicle = new ReplayValue<>();

    private boolean editing = false;
    /**
     * Null until brandsRx first emits; BrandsAction sets it.
     */
    List<Brand> brands;

    /**
     * Keyed by brand id and filled by the cache actions. Once a key is present, the matching load
     * method skips the API and replays the stored list.
     */
    Map<String, List<CarModel>> modelsByBrand = new HashMap<>();
    Map<String, List<EngineType>> engineTypesByBrand = new HashMap<>();
    Map<String, List<TransmissionType>> transmissionTypesByBrand = new HashMap<>();

    private final Observable<List<Brand>> brandsRx;
    private Observable<List<PlanServiceRequest>> planServiceRequestsRx;
    private Observable<List<ServiceRequest>> serviceRequestsRx;
    private Observable<List<AutoPartsRequest>> autoPartsRequestsRx;

    /**
     * Replaced on each emission of the streams built by loadVehicleHistory, and null before the
     * first one.
     */
    List<PlanServiceRequest> planServiceRequests;
    List<ServiceRequest> serviceRequests;
    List<AutoPartsRequest> autoPartsRequests;

    private Observable<Boolean> historyRx;

    private UserRepository vehicleRepository;
    private ApiClient apiComponent;

    private VehicleManager(MainThreadBus component) {
        super(component);
        vehicleRepository = UserRepository.getInstance();
        this.apiComponent = DmApplication.getInstance().getApiClient();
        // Built once per manager. The request runs on the IO scheduler, results are delivered on
        // the main thread, the DmList is unwrapped, and the list is stored in brands.
        brandsRx = apiComponent.getApi().getBrandsRx().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(BrandsListMapper.getInstance())
                .doOnNext(BrandsAction.create(this));
    }

    public synchronized static VehicleManager getInstance() {
        if (instance == null) {
            instance = new VehicleManager(MainThreadBus.getInstance());
        }
        return instance;
    }

    /**
     * A linear scan by id that returns true on the first match. An empty list gives false.
     */
    public static boolean containsModel(List<CarModel> models, String modelId) {
        for (CarModel model : models) {
            if (model.id.equals(modelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the repository's vehicles for one with the same model id and year, and returns the
     * first match or null.
     */
    public UserVehicle findVehicle(CarModel carModel, Integer year) {
        List<UserVehicle> vehicles = vehicleRepository.getVehicles();
        for (UserVehicle vehicle : vehicles) {
            if (vehicle.model.id.equals(carModel.id) && vehicle.year.equals(year)) {
                return vehicle;
            }
        }

        return null;
    }

    public static Bitmap loadImage(Context context, String filename) {
        // For example, filename "car1" loads "car1.png".
        return ImageStorage.load(context, String.format("%s." + "png", filename));
    }

    public static Bitmap loadThumbnail(Context context, String filename) {
        // For example, filename "car1" loads "car1_thumbnail.png", the name that saveThumbnail
        // writes.
        return ImageStorage.load(context, String.format("%s_thumbnail." + "png", filename));
    }

    public static void saveImage(Context context, String filename, Bitmap image) {
        ImageStorage.save(context, String.format("%s." + "png", filename), image);
    }

    public static void saveThumbnail(Context context, String filename, Bitmap image) {
        ImageStorage.save(context, String.format("%s_thumbnail." + "png", filename), image);
    }

    /**
     * Takes the bitmap before the filename, unlike saveImage. The full image is saved as-is, and
     * the thumbnail is a square crop scaled to 86dp converted to pixels for this context.
     */
    public static void saveImageWithThumbnail(Context context, Bitmap image, String filename) {
        saveImage(context, filename, image);
        saveThumbnail(context, filename, AppUtils.scaleAndCropSquare(image, AppUtils.dpToPx(context, 86)));
    }

    public void reset() {
        selectedBrand = null;
        // setVehicle(null) leaves an empty new draft and posts VehicleChangedEvent, so listeners
        // see the reset.
        setVehicle(null);
        editing = false;
    }

    /**
     * Always returns a subscribable stream. With a null brand or brand id, it emits one
     * placeholder object at once instead of loading details.
     */
    public Observable<Object> selectBrand(Brand brand) {
        this.selectedBrand = brand;
        if(selectedBrand != null && selectedBrand.id != null) {
            return loadVehicleDetails(selectedBrand.id);
        }
        return Observable.just(new Object());
    }

    public Brand getSelectedBrand() {
        return selectedBrand;
    }

    public UserVehicle getSavedVehicle() {
        return savedVehicle.value;
    }

    public ReplayValue<UserVehicle> getSavedVehicleHolder() {
        return savedVehicle;
    }

    /**
     * Replaces the saved vehicle and rebuilds the draft so that edits start from a fresh copy. A
     * vehicle with a model also sets selectedBrand to that model's brand. Null clears the saved
     * vehicle, gives an empty draft, and keeps the current brand.
     */
    public void setVehicle(UserVehicle vehicle) {
        savedVehicle.setValue(vehicle);
        if (vehicle != null && vehicle.model != null) {
            selectedBrand = vehicle.model.brand;
        }
        if(vehicle != null) {
            // A deep copy keeps draft edits from changing the saved vehicle until the save
            // succeeds.
            draftVehicle.setValue(vehicle.getDeepCopy());
        }
        else {
            draftVehicle.setValue(new UserVehicle());
        }
        component.post(new VehicleChangedEvent());
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public UserVehicle getDraftVehicle() {
        return draftVehicle.value;
    }

    /**
     * Like the other per-brand getters, this returns null when no brand is selected, the brand has
     * no id, or its data has not been loaded yet.
     */
    public List<CarModel> getModels() {
        return getModelsForBrand(selectedBrand);
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<EngineType> getEngineTypes() {
        return getEngineTypesForBrand(selectedBrand);
    }

    public List<CarModel> getModelsForBrand(Brand selectedBrand) {
        return selectedBrand != null && selectedBrand.id != null ? modelsByBrand.get(selectedBrand.id) : null;
    }

    public List<EngineType> getEngineTypesForBrand(Brand selectedBrand) {
        return selectedBrand != null && selectedBrand.id != null ? engineTypesByBrand.get(selectedBrand.id) : null;
    }

    public List<TransmissionType> getTransmissionTypesForBrand(Brand selectedBrand) {
        return selectedBrand != null && selectedBrand.id != null ? transmissionTypesByBrand.get(selectedBrand.id) : null;
    }

    public List<TransmissionType> getTransmissionTypes() {
        return getTransmissionTypesForBrand(selectedBrand);
    }

    public List<PlanServiceRequest> getPlanServiceRequests() {
        return planServiceRequests;
    }

    public List<ServiceRequest> getServiceRequests() {
        return serviceRequests;
    }

    public List<AutoPartsRequest> getAutoPartsRequests() {
        return autoPartsRequests;
    }

    public Observable<List<Brand>> loadBrands() {
        // Once BrandsAction has filled brands, the stored list is replayed and no new request goes
        // through brandsRx.
        return brands == null ? brandsRx : Observable.just(brands);
    }

    /**
     * Zip emits one SetupCombiner value only after models, engine types and transmission types
     * have each emitted, and by then the cache actions have stored them. An error from any source
     * ends the combined stream with that error.
     */
    public Observable<Object> loadVehicleDetails(String brandsId) {
        return Observable.zip(
                loadModels(brandsId),
                loadEngineTypes(brandsId),
                loadTransmissionTypes(brandsId),
                SetupCombiner.getInstance()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rebuilds the three history streams on each call. Each unwraps its DmList and stores its list
     * on this manager, and zip emits Boolean.TRUE once all three have arrived.
     */
    public Observable<Boolean> loadVehicleHistory(String brandsId) {
        planServiceRequestsRx = apiComponent.getApi().getVehiclePlanServiceRequestHistoryRx(brandsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PlanRequestsMapper.getInstance())
                .doOnNext(PlanRequestsAction.create(this));

        serviceRequestsRx = apiComponent.getApi().getVehicleServiceRequestHistoryRx(brandsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServiceRequestsMapper.getInstance())
                .doOnNext(ServiceRequestsAction.create(this));

        autoPartsRequestsRx = apiComponent.getApi().getVehicleAutoPartsRequestHistoryRx(brandsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(AutoPartsMapper.getInstance())
                .doOnNext(AutoPartsAction.create(this));


        historyRx = Observable.zip(planServiceRequestsRx, serviceRequestsRx, autoPartsRequestsRx, HistoryCombiner.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return historyRx;
    }

    /**
     * On each response, VehicleSaveAction copies the draft into savedVehicle and updates the
     * repository. Until then, the saved vehicle keeps its old value.
     */
    public Observable<Response> submitVehicle() {
        UserVehicle draft = draftVehicle.value;
         return UserRepository.getInstance().updateVehicle(draft)
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnNext(VehicleSaveAction.create(this));
    }

    /**
     * Sends the current draft to the repository as a new vehicle. Neither savedVehicle nor the
     * draft is changed here.
     */
    public Observable<List<UserVehicle>> addDraftVehicle() {
        return vehicleRepository.addVehicle(draftVehicle.value);
    }

    // Results below are cached per brand id after the first API call
    private Observable<List<CarModel>> loadModels(String brandsId) {
        // A cached brand is replayed without a network call. Otherwise the response is unwrapped
        // and stored under brandsId.
        return modelsByBrand.containsKey(brandsId) ?
                Observable.just(modelsByBrand.get(brandsId)) :
                apiComponent.getApi().getBrandModelsRx(brandsId)
                        .map(ModelsListMapper.getInstance())
                        .doOnNext(ModelsCacheAction.create(this, brandsId));
    }

    private Observable<List<EngineType>> loadEngineTypes(String brandsId) {
        // Unlike models, the API result goes straight into the cache with no DmList unwrapping.
        return engineTypesByBrand.containsKey(brandsId) ?
                Observable.just(engineTypesByBrand.get(brandsId)) :
                apiComponent.getApi().getEngineTypesByBrandIdRx(brandsId)
                        .doOnNext(EngineTypesCacheAction.create(this, brandsId));
    }

    private Observable<List<TransmissionType>> loadTransmissionTypes(String brandsId) {
        return transmissionTypesByBrand.containsKey(brandsId) ?
                Observable.just(transmissionTypesByBrand.get(brandsId)) :
                apiComponent.getApi().getTransmissionTypesByBrandIdRx(brandsId)
                        .doOnNext(TransmissionTypesCacheAction.create(this, brandsId));
    }

    /**
     * Acts only while editing is true. editing is cleared on completion, and since Rx does not
     * call onCompleted after an error, a failed save leaves editing set.
     */
    public void submitPendingEdit() {
        if (draftVehicle != null && editing) {
            submitVehicle().subscribe(new ErrorReportingSubscriber<Response>() {
                @Override
                public void onCompleted() {
                    setEditing(false);
                }
            });
        }
    }
}
