/*
 * Keeps one shared, lazily created manager for gas station data fetched through the MultiGO
 * client. It obtains and persists a session token, registers a field set and a per-fuel server
 * filter under that token, then pages station lists around a point and loads service and brand
 * dictionaries. Downloaded stations accumulate in allAzs, while visibleAzs holds the subset that
 * matches the current fuel type and search query. Results and state changes go out as events on
 * the main-thread bus. Every list, details or dictionary request needs the token, so loading
 * starts in the constructor and starts over whenever the stored token is cleared.
 */
package com.ralvadex.dm.lib.gasstation;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.roadassist.LocationEvent;
import com.ralvadex.dm.lib.network.multigo.Brand;
import com.ralvadex.dm.lib.network.multigo.Comment;
import com.ralvadex.dm.lib.network.multigo.ErrorResponse;
import com.ralvadex.dm.lib.network.multigo.ListResponse;
import com.ralvadex.dm.lib.network.multigo.MultiGOClient;
import com.ralvadex.dm.lib.network.multigo.RandResponse;
import com.ralvadex.dm.lib.network.multigo.Service;
import com.ralvadex.dm.lib.network.multigo.Station;
import com.ralvadex.dm.lib.network.multigo.StationDetail;
import com.ralvadex.dm.lib.network.multigo.StationListResponse;
import com.ralvadex.dm.lib.network.multigo.StationResponse;
import com.ralvadex.dm.lib.network.multigo.TokenResponse;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.ResultSubscriber;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GasStationManager extends BaseService {
    /**
     * Created on the first getInstance call; the constructor starts network work at once, so
     * creating the manager also starts token or dictionary loading.
     */
    private static GasStationManager instance;

    /**
     * Exactly the ten ids that getFuelLabel has labels for; any other id gets an empty label.
     */
    public static final List<Integer> FUEL_TYPE_IDS = Arrays.asList(1, 3, 4, 5, 8, 9, 11, 12, 14, 15);

    /**
     * Current fuel id. It names the server filter ("azs_type_" plus the id) used for station
     * lists, drives the local fuel check, and is persisted through AppPrefs when it changes.
     */
    int fuelType;
    private Location location;

    private String searchQuery = "";

    /**
     * Session token for every API call. It is null until the constructor reads the stored value,
     * and it becomes an empty string when a token or station list request fails, which makes
     * loadAzsInArea request a new one.
     */
    String token = null;
    /**
     * True while loadToken's chain runs, so loadAzsInArea does not start a second token request
     * and loadAzsByFuel leaves filter registration to that chain.
     */
    private boolean tokenLoading = false;
    MultiGOClient api = new MultiGOClient(AppConfig.multigoUrl, DmApplication.getHttpClient());
    Context context = DmApplication.getAppContext();

    private Station selectedAzs;

    /**
     * Every station downloaded so far, whether it matches or not. Concurrent sets are used because
     * addNewAzs writes from the computation scheduler while the main thread reads. Duplicates are
     * detected through Station equality.
     */
    private Set<Station> allAzs = Collections.newSetFromMap(new ConcurrentHashMap<Station, Boolean>());
    /**
     * Stations currently shown: usually the allAzs subset passing matchesFuel and matchesSearch,
     * but setVisibleAzs can replace it with any list.
     */
    private Set<Station> visibleAzs = Collections.newSetFromMap(new ConcurrentHashMap<Station, Boolean>());
    /**
     * Per-station caches filled by loadSelectedDetails, so a station whose details or comments are
     * already cached is not requested again.
     */
    private Map<Station, StationDetail> azsDetails = new HashMap<>();
    private Map<Station, List<Comment>> azsComments = new HashMap<>();
    /**
     * Id-to-name dictionaries filled by loadServices and loadBrands; brandNames also feeds the
     * brand part of the search match.
     */
    private Map<Integer, String> serviceNames = new HashMap<>();
    private Map<Integer, String> brandNames = new HashMap<>();

    protected GasStationManager(MainThreadBus component) {
        super(component);

        // A new token is requested when the stored token is empty, the expiry is missing or the
        // expiry has passed. Otherwise the stored token is reused and only the dictionaries are
        // loaded.
        Date expireDate = AppPrefs.getMultigoTokenLifetime(context);
        Date now = Calendar.getInstance().getTime();

        token = AppPrefs.getMultigoToken(context);

        if(token.isEmpty() || expireDate == null || now.after(expireDate)) {
            loadToken();
        } else {
            loadAzsAndDictionaries();
        }

        // A stored value of -1 means no fuel was chosen yet. setFuelType(8) then applies and
        // persists 8, and because 8 differs from -1 the change branch always runs here.
        fuelType = AppPrefs.getSelectedGasType(context);
        if(fuelType == -1) {
            setFuelType(8);
        }
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot build two managers, each
     * starting its own token request.
     */
    public synchronized static GasStationManager getInstance() {
        if (instance == null) {
            instance = new GasStationManager(MainThreadBus.getInstance());
        }
        return instance;
    }

    public int getFuelType() {
        return fuelType;
    }

    public Station getSelectedAzs() {
        return selectedAzs;
    }

    public StationDetail getSelectedAzsDetails() {
        return azsDetails.get(selectedAzs);
    }

    /**
     * Returns an empty list instead of null while comments are still loading or when no station is
     * selected.
     */
    public List<Comment> getSelectedComments() {
        return azsComments.get(selectedAzs) != null ? azsComments.get(selectedAzs) : new ArrayList<Comment>();
    }

    public Location getLocation() {
        return location;
    }

    public LatLng getLatLng() {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public Map<Integer, String> getServiceNames() {
        return serviceNames;
    }

    /**
     * Looks the id up in brandNames and returns an empty string when it is absent, so callers
     * never get null.
     */
    public String getFuelName(int fuelId) {
        String name = brandNames.get(fuelId);
        return name == null ? "" : name;
    }

    /**
     * A non-null station starts loading its details and comments unless they are cached. The event
     * is posted even for null, with valueOnly passed on as the event's checked flag.
     */
    public void setSelectedAzs(Station station, boolean valueOnly) {
        selectedAzs = station;
        if (selectedAzs != null) {
            loadSelectedDetails();
        }
        component.post(new AzsSelectedEvent(valueOnly));
    }

    public void setLocation(Location location) {
        this.location = location;
        component.post(new LocationEvent(location));
    }

    /**
     * Nothing happens when the id is unchanged. Otherwise the cached stations are filtered locally
     * first so listeners see the new subset at once. Then the server filter is registered and
     * nearby stations are reloaded, and finally the choice is persisted and announced.
     */
    public void setFuelType(int fuelType) {
        if (fuelType != this.fuelType) {
            this.fuelType = fuelType;
            refreshVisibleAzs();
            loadAzsByFuel();
            AppPrefs.setSelectedGasType(context, fuelType);
            component.post(new FuelTypeChangedEvent(fuelType));
        }
    }

    public Set<Station> getVisibleAzs() {
        return visibleAzs;
    }

    // Obtains a session token, then registers the field set and the fuel filter for it
    private void loadToken() {
        // Set before the chain is built so calls arriving meanwhile see a request in progress;
        // both onNext and onError clear it.
        tokenLoading = true;
        api.getApi().getRand(MultiGOClient.apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<RandResponse, RandResponse>() {
                    @Override
                    public RandResponse call(RandResponse randResponse) {
                        // A nonzero error code becomes an exception, which skips the remaining
                        // steps and lands in onError, where the token is cleared.
                        if (randResponse.error != 0) {
                            throw new RuntimeException();
                        }
                        return randResponse;
                    }
                })
                .flatMap(new Func1<RandResponse, Observable<TokenResponse>>() {
                    @Override
                    public Observable<TokenResponse> call(RandResponse randResponse) {
                        // The random value from the first call is sent back with an MD5 hex of the
                        // device UUID and the client keys to obtain the token.
                        return api.requestToken(randResponse.rand, AppUtils.md5Hex(AppUtils.getUuid()),
                                MultiGOClient.apiKey, MultiGOClient.secretKey);
                    }
                })
                .map(new Func1<TokenResponse, TokenResponse>() {
                    @Override
                    public TokenResponse call(TokenResponse tokenResponse) {
                        if (tokenResponse.error != 0) {
                            throw new RuntimeException();
                        }
                        return tokenResponse;
                    }
                })
                .map(new Func1<TokenResponse, String>() {
                    @Override
                    public String call(TokenResponse tokenResponse) {
                        AppPrefs.setMultigoToken(context, tokenResponse.token);
                        // Expiry is stored as now plus tokenLifetime seconds; a lifetime of 3600,
                        // for example, gives an expiry one hour ahead, which the constructor
                        // checks against the clock on the next start.
                        Calendar cl =  Calendar.getInstance();
                        cl.add(Calendar.SECOND, tokenResponse.tokenLifetime);
                        AppPrefs.setMultigoTokenLifetime(context, cl.getTime());
                        token = tokenResponse.token;
                        return tokenResponse.token;
                    }
                })
                .flatMap(new Func1<String, Observable<ErrorResponse>>() {
                    @Override
                    public Observable<ErrorResponse> call(String token) {
                        // Registers the returned field list under the name azs_fields, which
                        // loadAzsPage passes back with every station list request.
                        return api.getApi().setFields(token,
                                "brand,name,address,site,_state,_comm_cnt,_rating,_ex.bank_cards,_ex.fuels,_ex.fuelx,_ex.services",
                                "azs_fields");
                    }
                })
                .flatMap(new Func1<ErrorResponse, Observable<ErrorResponse>>() {
                    @Override
                    public Observable<ErrorResponse> call(ErrorResponse resp) {
                        // Registers a filter named after the fuel id, for example azs_type_11 for
                        // fuel 11, selecting stations whose fuels include that id. fuelType is
                        // read at this moment, so a fuel change made during the token request is
                        // still what gets registered.
                        return api.getApi().setFilter(token, String.format("[{\"cat_id\":98,\"_ex.fuels\":{\"$in\":[%s]}}]", fuelType), "azs_type_" + fuelType);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ErrorResponse>() {
                    @Override
                    public void onNext(ErrorResponse responce) {
                        tokenLoading = false;
                        AnalyticsLogger.logEvent("GasStationsTokenAccepted", "Status", "OK");
                        // Station lists are not requested here; they come from the next
                        // loadAzsInArea or reloadNearbyAzs call.
                        loadAzsAndDictionaries();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the stored token makes the next constructor run or
                        // loadAzsInArea call start a fresh token request.
                        token = "";
                        AppPrefs.setMultigoToken(context, token);
                        tokenLoading = false;
                        AnalyticsLogger.logEvent("GasStationsTokenAccepted", "Status", "Failed");
                        super.onError(e);
                    }
                });
    }

    /**
     * Starts both dictionary requests side by side; they share only the token and fill separate
     * maps.
     */
    private void loadAzsAndDictionaries() {
        loadServices();
        loadBrands();
    }

    /**
     * Loads only the first page around the last known location, because null bounds stop
     * loadAzsPage from paging further. Does nothing until a location has been set.
     */
    public void reloadNearbyAzs() {
        if (location != null) {
            loadAzsInArea(new LatLng(location.getLatitude(), location.getLongitude()), null);
        }
    }

    /**
     * With a usable token, the first page at offset 0 is requested. Otherwise a token request
     * starts unless one is already running. The area is not remembered, so nothing is loaded for
     * it when the token arrives.
     */
    public void loadAzsInArea(LatLng center, LatLngBounds loadedBounds) {
        if (token != null && !token.isEmpty()) {
            loadAzsPage(center, loadedBounds, 0);
        } else if (!tokenLoading) {
            loadToken();
        }
    }

    /**
     * Skipped while a token is loading, because loadToken registers the filter for whatever
     * fuelType holds when it reaches that step. Only a response with error 0 triggers a reload of
     * nearby stations; others are dropped by the filter.
     */
    public void loadAzsByFuel() {
        if (!tokenLoading) {
            api.getApi().setFilter(token, String.format("[{\"cat_id\":98,\"_ex.fuels\":{\"$in\":[%s]}}]", fuelType), "azs_type_" + fuelType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(new Func1<ErrorResponse, Boolean>() {
                        @Override
                        public Boolean call(ErrorResponse errorResponse) {
                            return errorResponse.error == 0;
                        }
                    })
                    .subscribe(new ResultSubscriber<ErrorResponse>() {
                        @Override
                        public void onNext(ErrorResponse errorResponse) {
                            reloadNearbyAzs();
                        }
                    });
        }
    }

    /**
     * Error responses are filtered out, so a failure leaves serviceNames as it was; a repeated id
     * overwrites the earlier name.
     */
    public void loadServices() {
        api.getApi().getServices(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<ListResponse<Service>, Boolean>() {
                    @Override
                    public Boolean call(ListResponse<Service> serviceListResponse) {
                        return serviceListResponse.error == 0;
                    }
                })
                .subscribe(new ResultSubscriber<ListResponse<Service>>() {
                    @Override
                    public void onNext(ListResponse<Service> serviceListResponse) {
                        for (Service service : serviceListResponse.items) {
                            serviceNames.put(service.id, service.name);
                        }
                    }
                });
    }

    /**
     * Same pattern as loadServices; the names stored here are what matchesSearch and searchAzs
     * compare the query against.
     */
    public void loadBrands() {
        api.getApi().getBrands(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<ListResponse<Brand>, Boolean>() {
                    @Override
                    public Boolean call(ListResponse<Brand> brandListResponse) {
                        return brandListResponse.error == 0;
                    }
                })
                .subscribe(new ResultSubscriber<ListResponse<Brand>>() {
                    @Override
                    public void onNext(ListResponse<Brand> brandListResponse) {
                        for (Brand brand : brandListResponse.items) {
                            brandNames.put(brand.id, brand.name);
                        }
                    }
                });
    }

    /**
     * Requests one page of stations around center, starting at offset, using the filter and field
     * set registered under the token. With non-null bounds it keeps paging while a whole page lies
     * inside them. Each page's new matching stations are posted as a separate event.
     */
    final void loadAzsPage(final LatLng center, final LatLngBounds bounds, final int offset) {
        api.getStationList(token, (float) center.latitude, (float) center.longitude, -1,
                offset, "azs_type_" + fuelType, "azs_fields")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Func1<StationListResponse, StationListResponse>() {
                    @Override
                    public StationListResponse call(StationListResponse listResponse) {
                        // Any list error is treated as an unusable token. The token is cleared and
                        // stored empty so the next loadAzsInArea fetches a new one, and the
                        // exception sends this page to onError.
                        if (listResponse.error != 0) {
                            token = "";
                            AppPrefs.setMultigoToken(context, token);
                            throw new RuntimeException();
                        }
                        return listResponse;
                    }
                })
                .map(new Func1<StationListResponse, List<Station>>() {
                    @Override
                    public List<Station> call(StationListResponse listResponse) {
                        return listResponse.stations;
                    }
                })
                .map(new Func1<List<Station>, List<Station>>() {
                    @Override
                    public List<Station> call(List<Station> stations) {
                        if (bounds != null) {
                            // inBounds ends up true when the page is empty or any station lies
                            // outside bounds. Example: 20 stations all inside give false, so the
                            // page at offset+20 is requested next; a single station outside, or an
                            // empty page, stops the paging.
                            boolean inBounds = stations.isEmpty();
                            for (Station s : stations) {
                                inBounds |= !bounds.contains(new LatLng(s.latitude, s.longitude));
                            }

                            // Request the next page while the whole page still lies inside the bounds
                            if (!inBounds) {
                                // The next page starts as its own subscription from inside this
                                // map on the computation scheduler, so pages load and post
                                // independently.
                                loadAzsPage(center, bounds, offset + stations.size());
                            }
                        }
                        // Only stations never seen before that pass the fuel and search checks are
                        // returned, so the posted list is a delta for listeners to add to what
                        // they already show.
                        return addNewAzs(stations);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<Station>>() {
                    @Override
                    public void onNext(List<Station> stations) {
                        AnalyticsLogger.logEvent("GasStationsDownloaded", "Status", "OK");
                        component.post(new MultigoListHolder(stations));
                    }

                    @Override
                    public void onError(Throwable e) {
                        AnalyticsLogger.logEvent("GasStationsDownloaded", "Status", "Failed");
                        super.onError(e);
                    }
                });
    }

    public void loadSelectedDetails() {
        // Captured in a final local so responses are stored under the station selected when the
        // request began, even if the selection changes meanwhile. Needs a non-null selection,
        // which setSelectedAzs guarantees.
        final Station station = selectedAzs;
        if(!azsDetails.containsKey(station)) {
            api.getApi().getAZS(token, station.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<StationResponse>() {
                        @Override
                        public void onNext(StationResponse stationResponse) {
                            azsDetails.put(station, stationResponse.station);
                            component.post(new MultigoHandlerHolder(stationResponse.station));
                        }
                    });
        }
        if(!azsComments.containsKey(station)) {
            api.getApi().getAZSComments(token, station.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ListResponse<Comment>>() {
                        @Override
                        public void onNext(ListResponse<Comment> stationResponse) {
                            azsComments.put(station, stationResponse.items);
                            component.post(new MultigoClientHolder(station));
                        }
                    });
        }
    }

    /**
     * Every unseen station enters allAzs even when it does not match, so a later fuel or query
     * change can show it through refreshVisibleAzs without downloading it again.
     */
    private List<Station> addNewAzs(List<Station> newAzs) {
        List<Station> added = new ArrayList<>();
        for (Station station : newAzs) {
            if (!allAzs.contains(station)) {
                allAzs.add(station);

                if (matchesFuel(station, fuelType) && matchesSearch(station)) {
                    added.add(station);
                }
            }
        }

        visibleAzs.addAll(added);
        return added;
    }

    /**
     * A null station, extra or fuels list counts as no match rather than failing.
     */
    private boolean matchesFuel(Station station, int fuelType) {
        return station != null
                && station.extra != null
                && station.extra.fuels != null
                && station.extra.fuels.contains(fuelType);
    }

    /**
     * Rebuilds visibleAzs from allAzs for the current fuel and query. The selected station is
     * added back even when it fails the checks, so it stays on screen.
     */
    private void refreshVisibleAzs() {
        visibleAzs.clear();

        for (Station station : allAzs) {
            if (matchesFuel(station, fuelType) && matchesSearch(station)) {
                visibleAzs.add(station);
            }
        }

        if (selectedAzs != null) {
            visibleAzs.add(selectedAzs);
        }
    }

    /**
     * An empty or null query matches everything. Otherwise the trimmed, lowercased query must
     * occur in the lowercased name or, failing that, in the station's brand name from brandNames.
     * Example: the query " Nord " matches a station named "NORD-5".
     */
    private boolean matchesSearch(Station station) {
        boolean isMatching = true;

        if (!TextUtils.isEmpty(searchQuery)) {
            String stationName = station.name.toLowerCase().trim();
            String query = searchQuery.toLowerCase().trim();

            isMatching = stationName.contains(query);

            if (!isMatching) {
                String brandName = brandNames.get(station.brand);
                isMatching = brandName != null && brandName.toLowerCase().contains(query);
            }
        }

        return isMatching;
    }

    /**
     * Null until the selected station's details are loaded; the brand id for the icon comes from
     * those details.
     */
    public String getSelectedAzsUrl() {
        return getSelectedAzsDetails() != null ? api.getBrandIconUrl(token, getSelectedAzsDetails().brand, "78", "kmml") : null;
    }

    /**
     * Ids outside FUEL_TYPE_IDS return an empty string.
     */
    public static String getFuelLabel(int fuelType, Context context) {
        switch (fuelType) {
            case 1:
                return "ГАЗ";
            case 8:
                return "АИ-92";
            case 9:
                return "АИ-92+";
            case 11:
                return "АИ-95";
            case 12:
                return "АИ-95+";
            case 14:
                return "АИ-98";
            case 15:
                return "АИ-98+";
            case 5:
                return "АИ-80";
            case 3:
                return "Диз";
            case 4:
                return "Диз+";
            default:
                return "";
        }
    }

    /**
     * Only stores the query and posts it. visibleAzs is not recomputed here; the query takes
     * effect on the next refreshVisibleAzs or addNewAzs.
     */
    public void setSearchQuery(String query) {
        searchQuery = query;
        component.post(new MultigoErrorMessage(query));
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Builds a fresh list and leaves visibleAzs untouched. An empty query returns every downloaded
     * station with no fuel check. Otherwise the query is split on single spaces, and a station of
     * the current fuel must match every keyword in its lowercased name or brand name; "ab cd"
     * needs both "ab" and "cd". Keywords are compared as typed, without lowercasing or trimming.
     */
    public List<Station> searchAzs(String query) {
        List<Station> result = new ArrayList<Station>();

        if (TextUtils.isEmpty(query)) {
            result.addAll(allAzs);
        } else {
            String[] keywords = query.split(" ");

            for (Station station : allAzs) {
                if (matchesFuel(station, fuelType)) {
                    boolean isMatching = false;
                    for (String keyword: keywords) {
                        isMatching = station.name.toLowerCase().trim().contains(keyword);
                        if (!isMatching) {
                            String brandName = brandNames.get(station.brand);
                            isMatching = brandName != null && brandName.toLowerCase().contains(keyword);
                        }

                        // The first keyword found in neither the name nor the brand rejects the
                        // station, leaving isMatching false.
                        if (!isMatching) {
                            break;
                        }
                    }

                    if (isMatching) {
                        result.add(station);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Replaces the shown set wholesale, bypassing the fuel and search checks, then notifies
     * listeners.
     */
    public void setVisibleAzs(List<Station> stations) {
            visibleAzs.clear();
            visibleAzs.addAll(stations);
            component.post(new MultigoResponse());
    }

    /**
     * Posts a bare notice so listeners re-read the manager's state; no data changes here.
     */
    public void notifyDataChanged() {
        component.post(new MultigoNotice());
    }
}
