/*
 * Holds the user's profile, vehicles, cities and personal offers, loads each through the api
 * client and announces changes on the main-thread bus. User, vehicles and cities each live in a
 * ReplayValue built over an io-scheduled request, read later as a current value, a first-item
 * observable or a rebuilt source. Offers are kept as a list plus an id map, and their two review
 * flags are mirrored in two id sets persisted through CacheHelper and loaded lazily, so flags can
 * be recorded for offers not yet fetched. fetchSpecials reapplies the stored sets to every fresh
 * list. One instance is shared through getInstance.
 */
package com.ralvadex.dm.lib.presenter.data;

import android.content.Context;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.ServerConfig;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserRating;
import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.loyalty.LoyaltyService;
import com.ralvadex.dm.lib.presenter.vehicle.BrandChangedEvent;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.CacheHelper;
import com.ralvadex.dm.lib.sys.DatabaseManager;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;
import com.ralvadex.dm.lib.sys.ReplayValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRepository extends BaseService {
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls build only one
     * instance.
     */
    private static UserRepository instance;

    /**
     * Package-visible so helper steps such as ProfileUpdateStateFunc can issue requests with it.
     */
    ApiClient api;
    private DatabaseManager settings;

    /**
     * Package-visible so UpdateUserAction can write server-returned users into it.
     */
    ReplayValue<User> userState;
    /**
     * Package-visible for ReloadVehiclesFunc; replaceVehicle and removeVehicle edit its list in
     * place and then call emit.
     */
    ReplayValue<List<UserVehicle>> vehiclesState;
    private ReplayValue<List<City>> citiesState;

    /**
     * Indexes the same objects held in specials; both are rebuilt together in fetchSpecials, so a
     * lookup by id returns the listed instance.
     */
    private Map<String, UserSpecial> specialsById;
    private List<UserSpecial> specials;

    /**
     * Null until first read, then loaded from cache; it may hold ids of offers absent from the
     * current list.
     */
    private Set<String> unreviewedOfferIds;
    /**
     * Ids whose second review flag is set; loaded lazily in the same way as the unreviewed set.
     */
    private Set<String> reviewedOfferIds;

    private Observable<Boolean> periodicCheck;
    private Observable<Response> restorePasswordStream;

    private boolean updating;

    public synchronized static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository(MainThreadBus.getInstance());
        }
        return instance;
    }

    /**
     * Reads the api client and database manager from the application object, so the application
     * must be set up before the first getInstance call. The vehicles and cities sources are
     * unwrapped from DmList by shared map steps.
     */
    protected UserRepository(MainThreadBus component) {
        super(component);
        specialsById = new HashMap<>();
        specials = new ArrayList<>();
        // Left null so the first getter loads the persisted set instead of starting empty.
        unreviewedOfferIds = null;
        reviewedOfferIds = null;
        api = ((DmApplication) DmApplication.getAppContext()).getApiClient();
        settings = DmApplication.getInstance().getDatabaseManager();
        userState = new ReplayValue<>(api.getApi().getUserRx().subscribeOn(Schedulers.io()));
        vehiclesState = new ReplayValue<>(api.getApi().getUserVehiclesRx().subscribeOn(Schedulers.io()).map(GetVehiclesFunc.getInstance()));
        citiesState = new ReplayValue<>(api.getApi().getCitiesRx().subscribeOn(Schedulers.io()).map(GetCitiesFunc.getInstance()));
        // Polls the profile update state every 5 seconds
        periodicCheck = Observable.interval(5, TimeUnit.SECONDS, Schedulers.io()).subscribeOn(Schedulers.io()).flatMap(ProfileUpdateStateFunc.of(this)).filter(IdentityBooleanFunc.getInstance()).observeOn(AndroidSchedulers.mainThread());
    }

    public User getUser() {
        return userState.value;
    }

    public List<UserVehicle> getVehicles() {
        return vehiclesState.value;
    }

    public Observable<User> observeUser() {
        return userState.getFirst();
    }

    public ReplayValue<User> getUserState() {
        return userState;
    }

    public Observable<User> observeUserUpdates() {
        return userState.buildSource();
    }

    public Observable<Response> restorePassword(User user) {
        restorePasswordStream = api.getApi().restorePasswordRx(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return restorePasswordStream;
    }

    public Observable<List<UserVehicle>> observeVehicles() {
        return vehiclesState.getFirst();
    }

    public ReplayValue<List<UserVehicle>> getVehiclesState() {
        return vehiclesState;
    }

    public UserVehicle getVehicleById(String vehicleId) {
        UserVehicle userVehicle = null;
        // A linear scan returns the first vehicle with a matching id, or null when none matches.
        // It needs the vehicles value to be loaded and every listed vehicle to have a non-null id.
        for (UserVehicle uv : vehiclesState.value) {
            if (uv.vehicleId.equals(vehicleId)) {
                userVehicle = uv;
                break;
            }
        }
        return userVehicle;
    }

    public UserVehicle getVehicleByVin(String vin) {
        UserVehicle userVehicle = null;
        for (UserVehicle uv : vehiclesState.value) {
            // The null check skips vehicles without a VIN, so a null argument matches nothing.
            if ((uv.vin != null) && uv.vin.equals(vin)) {
                userVehicle = uv;
                break;
            }
        }
        return userVehicle;
    }

    public List<City> getCities() {
        return citiesState.value;
    }

    public List<UserSpecial> getSpecials() {
        return specials;
    }

    private UserSpecial getSpecial(String specialId) {
        return specialsById.get(specialId);
    }

    public boolean hasUnreviewedOffers() {
        // Reads the persisted set, so it can answer before any specials have been fetched.
        return !getUnreviewedOfferIds().isEmpty();
    }

    private Set<String> getUnreviewedOfferIds() {
        if (unreviewedOfferIds == null) {
            unreviewedOfferIds = CacheHelper.loadSet("not_reviewed_personal_offers");
        }
        return unreviewedOfferIds;
    }

    private Set<String> getReviewedOfferIds() {
        if (reviewedOfferIds == null) {
            reviewedOfferIds = CacheHelper.loadSet("reviewed2_personal_offers");
        }
        return reviewedOfferIds;
    }

    private void saveReviewedOfferIds(Set<String> reviewedOfferIds) {
        CacheHelper.saveSet("reviewed2_personal_offers", reviewedOfferIds);
    }

    private void saveUnreviewedOfferIds(Set<String> unreviewedOfferIds) {
        CacheHelper.saveSet("not_reviewed_personal_offers", unreviewedOfferIds);
    }

    /**
     * Replaces the set with the ids of listed offers whose second flag is set, then persists it.
     * Ids of offers outside the list are dropped. A null list leaves both the set and the cache
     * untouched.
     */
    private void rebuildReviewedIds(List<UserSpecial> specials) {
        Set<String> ids = new HashSet<>();
        if (specials != null) {
            for (UserSpecial special : specials) {
                if (special.getReviewStatus2()) {
                    ids.add(special.specialId);
                }
            }
            reviewedOfferIds = ids;
            saveReviewedOfferIds(reviewedOfferIds);
        }
    }

    /**
     * Replaces the set with the ids of listed offers not marked reviewed, then persists it. A null
     * list leaves the set and the cache untouched.
     */
    private void rebuildUnreviewedIds(List<UserSpecial> specials) {
        Set<String> ids = new HashSet<>();
        if (specials != null) {
            for (UserSpecial special : specials) {
                if (!special.isReviewed()) {
                    ids.add(special.specialId);
                }
            }
            unreviewedOfferIds = ids;
            saveUnreviewedOfferIds(unreviewedOfferIds);
        }
    }

    /**
     * Edits the loaded set in place and writes the whole set back to the cache.
     */
    private void removeUnreviewed(String specialId) {
        Set<String> ids = getUnreviewedOfferIds();
        ids.remove(specialId);
        unreviewedOfferIds = ids;
        saveUnreviewedOfferIds(unreviewedOfferIds);
    }

    private void addReviewed(String specialId) {
        Set<String> ids = getReviewedOfferIds();
        ids.add(specialId);
        reviewedOfferIds = ids;
        saveReviewedOfferIds(ids);
    }

    private void removeReviewed(String specialId) {
        Set<String> ids = getReviewedOfferIds();
        ids.remove(specialId);
        reviewedOfferIds = ids;
        saveReviewedOfferIds(reviewedOfferIds);
    }

    /**
     * Derives each offer's flags from the persisted sets. An offer is reviewed unless its id is in
     * the unreviewed set, and its second flag is set only if its id is in the reviewed set.
     * Example: an id found in neither set ends with reviewed true and the second flag false.
     */
    private void applyOfferReviewState() {
        for (UserSpecial special : specials) {
            special.setReviewed(!getUnreviewedOfferIds().contains(special.specialId));
            special.setReviewStatus2(getReviewedOfferIds().contains(special.specialId));
        }
        component.post(new SpecialsChangedEvent());
    }

    private void addUnreviewed(String specialId) {
        Set<String> ids = getUnreviewedOfferIds();
        ids.add(specialId);
        unreviewedOfferIds = ids;
        saveUnreviewedOfferIds(unreviewedOfferIds);
    }

    /**
     * For a known offer, the flag changes only when it differs; the unreviewed set is then rebuilt
     * from the whole list and an event is posted. For an id not in the map, the set is edited
     * directly and an event is always posted, so the choice applies once fetchSpecials reapplies
     * the sets.
     */
    public void setOfferReviewed(String specialId, boolean isReviewed) {
        assert (specialId != null);
        Context context = DmApplication.getAppContext();
        UserSpecial special = getSpecial(specialId);
        if (special != null) {
            if (special.isReviewed() != isReviewed) {
                special.setReviewed(isReviewed);
                rebuildUnreviewedIds(getSpecials());
                component.post(new SpecialsChangedEvent());
            }
        } else {
            if (isReviewed) removeUnreviewed(specialId);
            else addUnreviewed(specialId);
            component.post(new SpecialsChangedEvent());
        }
    }

    /**
     * Follows the same pattern as setOfferReviewed, but the set's sense is reversed: marking an
     * offer reviewed adds its id to the reviewed set.
     */
    public void setOfferSecondReview(String specialId, boolean isReviewed) {
        Context context = DmApplication.getAppContext();
        UserSpecial special = getSpecial(specialId);
        if (special != null) {
            if (special.getReviewStatus2() != isReviewed) {
                special.setReviewStatus2(isReviewed);
                rebuildReviewedIds(getSpecials());
                component.post(new SpecialsChangedEvent());
            }
        } else {
            if (isReviewed) addReviewed(specialId);
            else removeReviewed(specialId);
            component.post(new SpecialsChangedEvent());
        }
    }

    /**
     * Clears both flags. For a known offer, both sets are rebuilt from the list and the event is
     * posted only if either flag was set. An unknown id is added to the unreviewed set and the
     * event is always posted.
     */
    public void resetOfferReview(String specialId) {
        UserSpecial special = getSpecial(specialId);
        boolean changed = false;
        if (special != null) {
            if (special.isReviewed() || special.getReviewStatus2()) {
                changed = true;
            }
            special.setReviewed(false);
            special.setReviewStatus2(false);
            rebuildUnreviewedIds(getSpecials());
            rebuildReviewedIds(getSpecials());
        } else {
            addUnreviewed(specialId);
            changed = true;
        }
        if (changed) {
            component.post(new SpecialsChangedEvent());
        }
    }

    public Observable<Boolean> observePeriodicCheck() {
        return periodicCheck;
    }

    /**
     * ProfileMergeFunc and updateMileagePending both go through here, so each of their user writes
     * posts UserChangedEvent.
     */
    public void setUser(User user) {
        userState.setValue(user);
        component.post(new UserChangedEvent());
    }

    /**
     * Fire-and-forget. The config is handed to the application on the main thread and skipped when
     * no application context exists; errors go to ErrorReportingSubscriber.
     */
    public void fetchServerConfig() {
        api.getApi().getServerConfigRx().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorReportingSubscriber<ServerConfig>() {
            @Override
            public void onNext(ServerConfig serverConfig) {
                Context context = DmApplication.getAppContext();
                if (context != null) {
                    DmApplication dmApp = (DmApplication) context;
                    dmApp.setServerConfig(serverConfig);
                }
            }
        });
    }

    /**
     * Nothing is sent until the caller subscribes. Each returned user is written into userState by
     * UpdateUserAction on the main thread before it reaches the caller.
     */
    public Observable<User> updateUser(User user) {
        return api.getApi().updateUserRx(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(UpdateUserAction.of(this));
    }

    /**
     * Subscribes to a rebuilt vehicles source and posts VehiclesChangedEvent for each emitted
     * list; this method does not store the list itself.
     */
    public void reloadVehicles() {
        vehiclesState.buildSource().subscribe(new ErrorReportingSubscriber<List<UserVehicle>>() {
            @Override
            public void onNext(List<UserVehicle> userVehicles) {
                component.post(new VehiclesChangedEvent());
            }
        });
    }


    public void setVehicles(List<UserVehicle> vehicles) {
        vehiclesState.setValue(vehicles);
        component.post(new VehiclesChangedEvent());
    }

    /**
     * Swaps the first vehicle with the same id in place, re-emits the list and posts
     * BrandChangedEvent. When no vehicle matches, nothing changes and no event is posted.
     */
    public void replaceVehicle(UserVehicle newVehicle) {
        for (int i = 0; i < vehiclesState.value.size(); i++) {
            if (vehiclesState.value.get(i).vehicleId.equals(newVehicle.vehicleId)) {
                vehiclesState.value.set(i, newVehicle);
                vehiclesState.emit();
                component.post(new BrandChangedEvent());
                break;
            }
        }
    }

    /**
     * After removing the first matching vehicle, the user-level mileage flag is recomputed only if
     * the removed vehicle needed an update, because it may have been the only such vehicle.
     */
    public void removeVehicle(String vehicleId) {
        for (int i = 0; i < vehiclesState.value.size(); i++) {
            UserVehicle vehicle = vehiclesState.value.get(i);
            if (vehicle.vehicleId.equals(vehicleId)) {
                vehiclesState.value.remove(i);
                vehiclesState.emit();
                component.post(new VehiclesChangedEvent());
                if (vehicle.needUpdateMileage) {
                    updateMileagePending();
                }
                break;
            }
        }
    }

    /**
     * Sets the user's flag to whether any vehicle still needs a mileage update, calling setUser
     * only when the flag changes. The preference is always written and MileageUpdatedEvent is
     * always posted. Example: vehicle flags false and true give true, and if the user already
     * holds true, only the preference write and the event follow. It needs both the user and the
     * vehicles to be loaded.
     */
    public void updateMileagePending() {
        boolean anyNeedUpdate = false;
        for (UserVehicle vehicle : vehiclesState.value) {
            if (vehicle.needUpdateMileage) {
                anyNeedUpdate = true;
                break;
            }
        }
        if (anyNeedUpdate != getUserState().value.needUpdateMileage) {
            User user = getUser();
            user.needUpdateMileage = anyNeedUpdate;
            setUser(user);
        }
        AppPrefs.setMileageNeedChange(DmApplication.getInstance(), anyNeedUpdate);
        component.post(new MileageUpdatedEvent());
    }

    /**
     * Zips the first user, vehicles, cities and loyalty cards. The combiner just emits true, and
     * ProfileCombinedEvent is posted only on completion, so an error in any source means no event.
     */
    public void refreshProfile() {
        Observable.zip(observeUser(), observeVehicles(), citiesState.getFirst(), LoyaltyService.getInstance().getCards().getFirst(), CombineProfileFunc.getInstance()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorReportingSubscriber<Boolean>() {
            @Override
            public void onCompleted() {
                component.post(new ProfileCombinedEvent());
            }
        });
    }

    /**
     * Writes the rating into the held user's fillPercent directly rather than through setUser, so
     * no UserChangedEvent is posted. RatingLoadedEvent is posted even when no user is held.
     */
    public void fetchUserRating() {
        api.getApi().getUserRatingRx().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorReportingSubscriber<UserRating>() {
            @Override
            public void onNext(UserRating userRating) {
                if (userState.value != null) {
                    userState.value.fillPercent = userRating.rating;
                }
                component.post(new RatingLoadedEvent());
            }
        });
    }

    /**
     * Clears and refills the list and the map in response order, then reapplies the stored review
     * state. For a duplicate id, the list keeps both entries while the map holds the later one.
     */
    public void fetchSpecials() {
        api.getApi().getUserSpecialsRx().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorReportingSubscriber<DmList<UserSpecial>>() {
            @Override
            public void onNext(DmList<UserSpecial> specialsList) {
                specialsById.clear();
                specials.clear();
                for (UserSpecial userSpecial : specialsList.getList()) {
                    assert (userSpecial.specialId != null);
                    assert (!userSpecial.specialId.isEmpty());
                    specialsById.put(userSpecial.specialId, userSpecial);
                    specials.add(userSpecial);
                }
                applyOfferReviewState();
                component.post(new SpecialsLoadedEvent());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Only sends the request; the held vehicle list is not changed here, while removeVehicle
     * updates it locally.
     */
    public Observable<Response> deleteVehicle(String id) {
        return api.getApi().deleteUserVehicleRx(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * After the add succeeds, ReloadVehiclesFunc switches to a rebuilt vehicles source, so the
     * subscriber gets the vehicles list rather than the add response. No main-thread hop is
     * applied here.
     */
    public Observable<List<UserVehicle>> addVehicle(UserVehicle vehicle) {
        return api.getApi().addUserVehicleRx(vehicle).subscribeOn(Schedulers.io()).flatMap(ReloadVehiclesFunc.of(this));
    }

    /**
     * Like addVehicle, and unlike deleteVehicle, this applies no main-thread hop.
     */
    public Observable<Response> updateVehicle(UserVehicle vehicle) {
        return api.getApi().updateUserVehicleRx(vehicle).subscribeOn(Schedulers.io());
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * ProfileMergeFunc stores the first user and vehicles and posts both change events; the zip
     * then emits true on the main thread.
     */
    public Observable<Boolean> observeProfile() {
        return Observable.zip(observeUser(), observeVehicles(), ProfileMergeFunc.of(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
