/*
 * Holds dealer, brand and service data in ReplayValue holders built from API observables when the
 * instance is constructed, plus recent search and model lists read from AppPrefs and saved back on
 * each emission. The search methods run the dealer list through FilteredVehicleMapper with brand,
 * service, sales, service-flag and query options; the package-visible static helpers serve the
 * function objects in this package. Keyed caches hold dealer ids per model and sales per dealer.
 * Favorite add and remove call the API, update the user in UserRepository, and then read the user
 * state back.
 */
package com.ralvadex.dm.lib.dealerqa;

import android.content.Context;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerFeedback;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.autoparts.CreditRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.KeyedCache;
import com.ralvadex.dm.lib.sys.ReplayValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

import rx.schedulers.Schedulers;

public class DealerRepository extends BaseService {

    private static DealerRepository instance;

    public static synchronized DealerRepository getInstance() {
        if (instance == null) {
            instance = new DealerRepository(MainThreadBus.getInstance());
        }
        return instance;
    }

    /**
     * Returns false for a null or empty id without scanning. Otherwise it checks each dealer in
     * turn, so every dealerId in the list must be non-null.
     */
    static public boolean hasDealer(List<Dealer> list, String dealerId) {
        if (AppUtils.isEmptyString(dealerId)) {
            return false;
        }
        for (Dealer dealer : list) {
            if (dealer.dealerId.equals(dealerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Field initializers run in declaration order before the constructor body, so context and api
     * are set before the ReplayValue fields below use them.
     */
    private Context context = DmApplication.getAppContext();

    private ApiClient api = DmApplication.getInstance().getApiClient();
    private CreditRepository cachedSource = CreditRepository.getInstance();

    /**
     * Start with the selections saved in AppPrefs; the constructor then saves every later
     * emission.
     */
    private ReplayValue<List<String>> recentSearches = new ReplayValue<>(AppPrefs.getDealersSelected(context));
    private ReplayValue<List<String>> recentModels = new ReplayValue<>(AppPrefs.getBrandsSelected(context));
    private ReplayValue<String> searchText = new ReplayValue<>("");

    /**
     * The full dealer list with its DmList unwrapped; getDealers, getCachedDealers and
     * findDealerById read its value field, which is null until the list has loaded.
     */
    private ReplayValue<List<Dealer>> dealersState
            = new ReplayValue<>(api.getDealersRx(null, null, true, true)
            .subscribeOn(Schedulers.io())
            .map(DealersListUnwrapper.getInstance()));

    private ReplayValue<List<Brand>> brandsState
            = new ReplayValue<>(api.getApi().getBrandsRx()
            .subscribeOn(Schedulers.io())
            .map(DmListExtractor.getInstance()));

    private ReplayValue<List<Brand>> allBrandsState
            = new ReplayValue<>(api.getApi().getBrandsRx(true)
            .subscribeOn(Schedulers.io())
            .map(DmListSelector.getInstance()));

    private ReplayValue<HashMap<String, String>> servicesState
            = new ReplayValue<>(api.getApi().getDealerServicesRx()
            .subscribeOn(Schedulers.io())
            .map(DealerServicesUnwrapper.getInstance())
            .map(DealerServicesMapper.getInstance()));

    /**
     * get returns the cache's observable for a model id, and the factory builds the request for
     * that key.
     */
    private KeyedCache<String, List<String>> dealersByModelCache = new KeyedCache<>(new KeyedCache.ObservableFactory<String, List<String>>() {
        @Override
        public rx.Observable<List<String>> create(String model) {
            return api.getApi().getDealersIdsByModel(model)
                    .subscribeOn(Schedulers.io())
                    .map(DealerIdsUnwrapper.getInstance());
        }
    });

    /**
     * Same shape as the model cache, keyed by dealer id and returning that dealer's specials.
     */
    private KeyedCache<String, List<DealerSpecial>> dealerSalesCache = new KeyedCache<>(new KeyedCache.ObservableFactory<String, List<DealerSpecial>>() {
        @Override
        public rx.Observable<List<DealerSpecial>> create(String dealerId) {
            return api.getApi().getDealerSales(dealerId)
                    .subscribeOn(Schedulers.io())
                    .map(DealerSalesUnwrapper.getInstance());
        }
    });

    private DealerRepository(MainThreadBus component) {
        super(component);
        // Automatically save search results
        recentSearches.getObservable()
                .subscribe(SaveRecentSearchesAction.getInstance());
        recentModels.getObservable()
                .subscribe(SaveRecentModelsAction.getInstance());
    }

    public ReplayValue<List<String>> getRecentSearches() {
        return recentSearches;
    }

    public ReplayValue<List<String>> getRecentModels() {
        return recentModels;
    }

    public ReplayValue<String> getSearchText() {
        return searchText;
    }

    public ReplayValue<List<Brand>> getBrands() {
        return brandsState;
    }

    public ReplayValue<List<Brand>> getAllBrands() {
        return allBrandsState;
    }

    public ReplayValue<HashMap<String, String>> getServicesMap() {
        return servicesState;
    }

    @SuppressWarnings("unchecked")
    public List<Dealer> getDealers() {
        // Returns null without waiting when dealers have not loaded yet.
        if (dealersState.value == null) {
            return null;
        }

        // Uses the recent models as brand ids, the recent searches as service ids, and the current
        // search text, with both sales and service included. toBlocking().single() blocks the
        // caller and requires exactly one emitted list.
        return filterDealers(
                dealersState.getFirst(),
                recentModels.value,
                recentSearches.value,
                true,
                true,
                searchText.value,
                false)
                .toBlocking()
                .single();
    }

    public List<Dealer> getCachedDealers() {
        return dealersState.value;
    }

    public rx.Observable<List<Dealer>> loadDealers(boolean sales, boolean service) {
        return searchDealers(null, null, sales, service, null);
    }

    public rx.Observable<List<Dealer>> loadDealersWithCreditBrands(List<String> brandIds) {
        // zip pairs the first dealer list with the credit-brand map; MergeCreditBrandsFunction
        // sets credit brands on the dealers before DealerBrandFilter filters them.
        return rx.Observable.zip(dealersState.getFirst(),
                cachedSource.getBrandIdsForDealers(),
                MergeCreditBrandsFunction.getInstance())
                .flatMap(DealerBrandFilter.create(brandIds));
    }

    static Boolean hasAnyCreditBrands(Dealer dealer) {
        return !dealer.getCreditBrands().isEmpty();
    }

    static Boolean hasCreditBrands(List brandIds, Dealer dealer) {
        return dealer.hasCreditBrands(brandIds);
    }

    public rx.Observable<List<Dealer>> searchDealers(
            List<String> brandIds,
            List<String> serviceIds,
            boolean sales,
            boolean service,
            String query
    ) {
        return filterDealers(dealersState.getObservable(), brandIds, serviceIds, sales, service, query, false);
    }

    public rx.Observable<List<Dealer>> searchDealersByBrands(
            List<String> brandIds,
            boolean sales,
            boolean service
    ) {
        return filterDealers(dealersState.getObservable(), brandIds, null, sales, service, null, false);
    }

    public static rx.Observable<List<Dealer>> combineWithVehicle(
            rx.Observable<List<Dealer>> dealersObservable,
            rx.Observable<UserVehicle> vehicleObservable
    ) {
        // combineLatest waits until both sources have emitted, then re-emits through
        // VehicleListAdder whenever either one emits again.
        return rx.Observable.combineLatest(dealersObservable, vehicleObservable, VehicleListAdder.getInstance());
    }

    // Keeps only the dealers that sell the brand of the given vehicle
    static List filterByVehicleBrand(List dealers, UserVehicle vehicle) {
        // A null vehicle, or one without a model, leaves the brand list empty, so no vehicle brand
        // restricts the result.
        List brandIds = new ArrayList<>();
        if (vehicle != null && vehicle.model != null && vehicle.model.brand != null) {
            brandIds.add(vehicle.model.brand.id);
        }
        // Blocks until the filtered list is collected. A vehicle of brand b1 gives brandIds [b1]
        // for DealerMatcher.
        return (List) rx.Observable.from(dealers).filter(DealerMatcher.create(brandIds)).toList().toBlocking().first();
    }

    static Boolean hasBrands(List brandIds, Dealer dealer) {
        return dealer.hasBrands(brandIds);
    }

    static rx.Observable filterDealerList(List brandIds, List serviceIds, boolean includeSales, boolean includeService,
            String query, boolean bodyShopOnly, List dealers) {
        // Emits one list of the dealers accepted by DealerFilter, or an empty list.
        return rx.Observable.from(dealers)
                .filter(DealerFilter.create(brandIds, serviceIds, includeSales, includeService, query, bodyShopOnly))
                .toList();
    }

    private rx.Observable<List<Dealer>> filterDealers(
            rx.Observable<List<Dealer>> dealersObservable,
            List<String> brandIds,
            List<String> serviceIds,
            boolean sales,
            boolean service,
            String query,
            boolean bodyShopOnly
    ) {
        // flatMap filters every list the source emits, so a source that re-emits gives a new
        // filtered list each time.
        return dealersObservable
                .flatMap(FilteredVehicleMapper.create(
                        brandIds,
                        serviceIds,
                        sales,
                        service,
                        query,
                        bodyShopOnly
                ));
    }

    static Boolean matchesFilter(List brandIds, List serviceIds, boolean includeSales, boolean includeService,
            String query, boolean bodyShopOnly, Dealer dealer) {
        // A null or empty brand or service list imposes no restriction. The dealer must also be a
        // sales dealer with includeSales or a service dealer with includeService, match the query,
        // and have non-empty Legals when bodyShopOnly is set. For example, a sales-only dealer
        // with includeSales false and includeService true fails whatever its brands are.
        return (brandIds == null || brandIds.isEmpty() || dealer.hasBrands(brandIds))
                && (serviceIds == null || serviceIds.isEmpty() || dealer.hasServices(serviceIds))
                && (dealer.isSales && includeSales || dealer.isService && includeService) && dealer.hasContent(query)
                && (!bodyShopOnly || dealer.Legals != null && !dealer.Legals.isEmpty());
    }

    public rx.Observable<Response> sendDealerFeedback(DealerFeedback feedback) {
        return api.getApi().giveDealerFeedbackRx(feedback)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public rx.Observable<List<Dealer>> getDealerById(String dealerId) {
        return api.getBodyShopDealersRx(dealerId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(DmListGetter.getInstance());
    }

    public rx.Observable<List<String>> getDealersIdsByModel2(String modelId) {
        return dealersByModelCache.get(modelId);
    }

    public rx.Observable<List<DealerSpecial>> getDealerSales2(String dealerId) {
        return dealerSalesCache.get(dealerId);
    }

    public rx.Observable<User> makeFavorite(Dealer dealer) {
        // The handler runs on the main thread once the response arrives, then work moves to io for
        // ResponseParser's flatMap.
        return api.getApi().makeFavoriteRx(dealer.dealerId, new Object())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(DealerResponseHandler.create(dealer))
                .observeOn(Schedulers.io())
                .flatMap(ResponseParser.getInstance());
    }

    static void storeFavoriteDealer(Dealer dealer, Response response) {
        // Changes nothing when no user is loaded; otherwise emit pushes the modified user to
        // observers.
        if (UserRepository.getInstance().getUserState().getValue() != null) {
            ((User) UserRepository.getInstance().getUserState().getValue()).dealer = dealer;
            UserRepository.getInstance().getUserState().emit();
        }
    }

    static rx.Observable reloadUserAfterFavorite(Response response) {
        // The reload yields the user state's first value.
        return UserRepository.getInstance().getUserState().getFirst();
    }

    public rx.Observable<User> removeFavorite(Dealer dealer) {
        // ResponseConsumer handles the response on the main thread before ResponseConverter maps
        // it to a User observable.
        return api.getApi().deleteFavorite(dealer.dealerId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(ResponseConsumer.getInstance())
                .flatMap(ResponseConverter.getInstance());
    }

    static void clearFavoriteDealer(Response response) {
        // Clears the favorite dealer only when a user is loaded, then emits the change.
        if (UserRepository.getInstance().getUserState().getValue() != null) {
            ((User) UserRepository.getInstance().getUserState().getValue()).dealer = null;
            UserRepository.getInstance().getUserState().emit();
        }
    }

    static rx.Observable reloadUserAfterRemoval(Response response) {
        return UserRepository.getInstance().getUserState().getFirst();
    }

    public Dealer findDealerById(String dealerId) {
        // Returns null when dealers have not loaded; otherwise searches the cached list.
        return dealersState.value != null
                ?
                findDealerIn(dealerId, dealersState.value)
                :
                null;
    }

    /**
     * Returns the first dealer with a matching id, or null. dealerId must be non-null because
     * equals is called on it.
     */
    public Dealer findDealerIn(String dealerId, List<Dealer> list) {
        for (Dealer dealer : list) {
            if (dealerId.equals(dealer.dealerId)) {
                return dealer;
            }
        }
        return null;
    }
}
