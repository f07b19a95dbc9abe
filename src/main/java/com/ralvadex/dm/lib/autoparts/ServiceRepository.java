/*
 * Backs the service screens with API access for insurance, call orders, user orders, service
 * history, time slots and service books, on a lazily created singleton. The constructor wires the
 * shared sources once: history goes into a ReviewableStore, insurance types and ordered
 * departments go through SingleFlight, and time slots and their intervals come through KeyedCache
 * factories. Helper classes in this package use its package-private fields: OrdersAssigner sets
 * orders, ServiceBookFactory reads context and gson, ServiceBookSaver fills serviceBooks. Most
 * methods return observables for the caller to subscribe to; orderAccessory and loadUserHistory
 * subscribe themselves and report on the bus.
 */
package com.ralvadex.dm.lib.autoparts;

import android.content.Context;
import android.support.v4.util.Pair;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerTimePeriod;
import com.ralvadex.dm.lib.domain.Feedback;
import com.ralvadex.dm.lib.domain.InsuranceEntity;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.domain.Order;
import com.ralvadex.dm.lib.domain.OrderCallEntity;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.ServiceBook;
import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.domain.State;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.network.InsuranceRequestEntity;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;
import com.ralvadex.dm.lib.sys.KeyedCache;
import com.ralvadex.dm.lib.sys.ReplayValue;
import com.ralvadex.dm.lib.sys.ReviewableStore;
import com.ralvadex.dm.lib.sys.SingleFlight;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceRepository extends BaseService {
    private static ServiceRepository instance;

    List<ServiceListInfo> serviceListInfos;
    ApiClient apiClient;
    Context context;
    Gson gson;
    DealerRepository dealerRepository;
    /**
     * Null until first assigned; OrdersAssigner replaces it on each emission of
     * userOrdersObservable.
     */
    List<Order> orders;
    /**
     * Keyed by dealer id and service category id; the factory in the constructor picks the
     * endpoint from the category.
     */
    private KeyedCache<Pair<String, Integer>, DealerTimePeriod> timeSlotIntervalCache;
    private UserRepository userRepository;
    /**
     * One time slot cache per service category; only TD keys carry a department id.
     */
    private KeyedCache<TimeSlotRequest, List<TimeSlot>> tdTimeSlotsCache;
    private KeyedCache<TimeSlotRequest, List<TimeSlot>> toTimeSlotsCache;
    private KeyedCache<TimeSlotRequest, List<TimeSlot>> soTimeSlotsCache;
    private Observable<List<Order>> userOrdersObservable;
    private ReviewableStore<UserHistoryItem> serviceHistoryCache;
    /**
     * Service books by VIN, filled from AppPrefs by loadServiceBooks and from the API by
     * ServiceBookSaver.
     */
    Map<String, ServiceBook> serviceBooks;
    private Observable<List<InsuranceType>> insuranceTypesObservable;
    private Observable<List<OrderedDepartment>> orderedDepartmentsObservable;

    protected ServiceRepository(MainThreadBus component) {
        super(component);
        // apiClient must be set before the sources below, which all call apiClient.getApi().
        apiClient = DmApplication.getInstance().getApiClient();
        context = DmApplication.getAppContext();
        gson = new Gson();

        serviceBooks = new HashMap<>();

        // getUserHistory, getHistoryIfEnabled, setItemReviewed, hasNotReviewedItems and
        // loadUserHistory all work on this one store.
        serviceHistoryCache = new ReviewableStore<>(apiClient.getApi().getServiceHistoryRx()
                .subscribeOn(Schedulers.io())
                .map(ServiceHistoryListExtractor.getInstance()),
                "not_reviewed_user_history_items");

        dealerRepository = DealerRepository.getInstance();
        userRepository = UserRepository.getInstance();

        insuranceTypesObservable = SingleFlight.share(apiClient.getApi().getInsuranceTypesRx()
                .map(InsuranceTypesListExtractor.getInstance()))
                .subscribeOn(Schedulers.io());

        orderedDepartmentsObservable = SingleFlight.share(apiClient.getApi().getOrderedDepartments()
                .subscribeOn(Schedulers.io())
                .map(OrderedDepartmentsListExtractor.getInstance()));

        tdTimeSlotsCache = new KeyedCache<>(new KeyedCache.ObservableFactory<TimeSlotRequest, List<TimeSlot>>() {
            @Override
            public Observable<List<TimeSlot>> create(TimeSlotRequest req) {
                return apiClient.getApi().getTDTimeSlots(req.dealerId, req.departmentId,
                        DomainJsonMapper.formatDate(req.startDate), DomainJsonMapper.formatDate(req.endDate));
            }
        });

        // The TO and SO factories ignore departmentId; their keys come from the three-argument
        // TimeSlotRequest constructor.
        toTimeSlotsCache = new KeyedCache<>(new KeyedCache.ObservableFactory<TimeSlotRequest, List<TimeSlot>>() {
            @Override
            public Observable<List<TimeSlot>> create(TimeSlotRequest req) {
                return apiClient.getApi().getTOTimeSlots(req.dealerId,
                        DomainJsonMapper.formatDate(req.startDate), DomainJsonMapper.formatDate(req.endDate));
            }
        });

        soTimeSlotsCache = new KeyedCache<>(new KeyedCache.ObservableFactory<TimeSlotRequest, List<TimeSlot>>() {
            @Override
            public Observable<List<TimeSlot>> create(TimeSlotRequest req) {
                return apiClient.getApi().getSOTimeSlots(req.dealerId,
                        DomainJsonMapper.formatDate(req.startDate), DomainJsonMapper.formatDate(req.endDate));
            }
        });

        // The key's second element is compared with the TD and TO category ids; any other category
        // id falls through to the SO interval request. Example: key (d1, TO id) calls
        // fetchTOInterval(d1).
        timeSlotIntervalCache = new KeyedCache<>(new KeyedCache.ObservableFactory<Pair<String, Integer>, DealerTimePeriod>() {
            @Override
            public Observable<DealerTimePeriod> create(Pair<String, Integer> key) {

                if (key.second == ServiceActivity.ServiceCategory.TD.getId()) {
                    return ServiceRepository.getInstance().fetchTDInterval(key.first);
                } else if (key.second == ServiceActivity.ServiceCategory.TO.getId()) {
                    return ServiceRepository.getInstance().fetchTOInterval(key.first);
                } else {
                    return ServiceRepository.getInstance().fetchSOInterval(key.first);
                }
            }
        });

        // observeOn comes before map and the OrdersAssigner side effect, so orders is written on
        // the main thread; no cache operator is applied here, so each subscription sends the
        // request again.
        userOrdersObservable = apiClient.getApi().getUserOrdersRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserOrdersListExtractor.getInstance())
                .doOnNext(OrdersAssigner.create(this));
    }

    public static synchronized ServiceRepository getInstance() {
        if (instance == null) {
            instance = new ServiceRepository(MainThreadBus.getInstance());
        }
        return instance;
    }

    public Observable<Response> giveAppFeedback(Feedback feedback) {
        return apiClient.getApi().giveAppFeedbackRx(feedback).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //region Insurance

    public Observable<InsuranceEntity> registerInsurance2(int insuranceTypeId, Dealer dealer, String carVin, List<String> photoBase64) {
        // For each user that observeUser emits, UserDealerResolver yields an Observable<User>,
        // either the user itself or the result of making dealer the favourite, and flatMap hands
        // that inner observable to LoadPartsFunc.
        return userRepository.observeUser()
                .map(UserDealerResolver.create(this, dealer))
                .flatMap(LoadPartsFunc.create(this, insuranceTypeId, dealer, carVin, photoBase64));
    }

    /**
     * Sends the insurance request once the user source emits (the dealer is then the user's
     * favourite); carVin of registerInsurance2 arrives here as the brand id its caller passes.
     */
    static Observable<InsuranceEntity> loadParts(ServiceRepository repository, int insuranceTypeId, Dealer dealer,
                                                 String brandId, List<String> photos, Observable<User> userSource) {
        // The emitted user value is unused: its arrival alone triggers the request, so each user
        // the source emits sends one more registration, always with the dealer id of the dealer
        // argument.
        return userSource.flatMap(user -> repository.apiClient.getApi()
                .registerInsurance(new InsuranceRequestEntity(insuranceTypeId, dealer.dealerId, brandId, photos))
                .subscribeOn(Schedulers.io()));
    }

    public Observable<InsuranceEntity> getInsurance2(final String insuranceId) {
        return apiClient.getApi().getInsurance(insuranceId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response> deleteInsurance2(String id) {
        return apiClient.getApi().deleteInsurance(id)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<InsuranceType>> getInsuranceTypes() {
        return insuranceTypesObservable;
    }

    //endregion

    //region Call

    public Observable<OrderCallEntity> getCall2(final String dealerId) {
        return apiClient.getApi().getCall(dealerId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response> removeCall2(String dealerId) {
        return apiClient.getApi().removeCall(dealerId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<OrderedDepartment>> getOrderedDepartments2() {
        return orderedDepartmentsObservable;
    }

    /**
     * Only the dealer and department ids are set; the request is sent when the caller subscribes
     * to the returned observable.
     */
    public Observable<OrderCallEntity> orderCallForDepartment(String dealerId, String orderedDepartmentId) {
        OrderCallEntity requestCall = new OrderCallEntity();
        requestCall.dealerId = dealerId;
        requestCall.departmentId = orderedDepartmentId;

        return orderCall(requestCall);
    }

    /**
     * Unlike orderCallForDepartment, this sends the order at once and returns nothing; success
     * shows up as AutoPartsViewModel posted on the bus.
     */
    public void orderAccessory(StockDealer dealer, StockAccessory accessory) {
        OrderCallEntity requestCall = new OrderCallEntity();
        requestCall.dealerId = dealer.DealerId;
        requestCall.dealerName = dealer.Name;
        requestCall.accessoryId = accessory.id;
        submitOrderCall(requestCall);
    }

    private void submitOrderCall(OrderCallEntity orderCallEntity) {
        // Subscribes right here, so the request fires immediately; errors go to
        // ErrorReportingSubscriber, and onNext runs on the main thread before posting.
        apiClient.getApi().orderCallRx(orderCallEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<OrderCallEntity>() {
                    @Override
                    public void onNext(OrderCallEntity order) {
                        component.post(new AutoPartsViewModel());
                    }
                });
    }

    public Observable<OrderCallEntity> orderCall(OrderCallEntity requestCallEntity) {
        return apiClient.getApi().orderCallRx(requestCallEntity)
                .subscribeOn(Schedulers.io());
    }

    //endregion


    //region Service history/orders

    public Observable<Boolean> getHistoryIfEnabled() {
        // When AppConfig.serviceHistory is off, subscribers get an observable that completes
        // without emitting any value.
        return AppConfig.serviceHistory ?
                serviceHistoryCache.observeHasReviewed() : Observable.<Boolean>empty();
    }

    public List<UserHistoryItem> getUserHistory() {
        return serviceHistoryCache.value;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * Starts a history load from the store and posts ServiceHistoryUpdatedEvent on the main thread
     * for each emitted list; the list itself is not used here.
     */
    public void loadUserHistory() {
        getUserHistoryCache().buildSource().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<List<UserHistoryItem>>() {
                    @Override
                    public void onNext(List<UserHistoryItem> items) {
                        component.post(new ServiceHistoryUpdatedEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public ReplayValue<List<UserHistoryItem>> getUserHistoryCache() {
        return serviceHistoryCache;
    }

    public Observable<List<Order>> getUserOrders() {
        return userOrdersObservable;
    }

    public Observable<List<ServiceListInfo>> getPlannedServiceList(String vin) {
        return apiClient.getApi().getPlannedServiceListRx(vin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ListUnwrapFunc.<ServiceListInfo>getInstance())
                .doOnNext(PartListAction.create(this));
    }

    /**
     * Each call builds a new request for the given VIN; results are unwrapped on the main thread.
     */
    public Observable<List<State>> getOrdersHistory(String vin) {
        return apiClient.getApi().getOrdersHistoryRx(vin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(OrdersHistoryListExtractor.getInstance());
    }

    /**
     * The raw id and item type are combined by UserHistoryItem.generateId into the key the store
     * uses; callers pass the raw id.
     */
    public void setItemReviewed(String id, UserHistoryItem.ItemType type, boolean reviewed) {
        String notificationId = UserHistoryItem.generateId(id, type);
        serviceHistoryCache.setReviewed(notificationId, reviewed);
    }

    public boolean hasNotReviewedItems() {
        // True exactly when the set held by getReviewedIds() is non-empty.
        return !serviceHistoryCache.getReviewedIds().getValue().isEmpty();
    }

    //endregion


    //region Time slots

    public static Observable<List<TimeSlot>> getTimeSlots(int serviceCategory, String dealerId, String departmentId,
                                                          Date startDate, Date endDate) {

        // TD goes to the department-aware cache only with a non-null departmentId; TD without one,
        // and every category other than TD and TO, goes to SO. Example: (TD id, d1, null, s, e)
        // calls fetchSOTimeSlots(d1, s, e).
        if (serviceCategory == ServiceActivity.ServiceCategory.TD.getId() && departmentId != null) {
            return getInstance().fetchTDTimeSlots(dealerId, departmentId, startDate, endDate);
        } else if (serviceCategory == ServiceActivity.ServiceCategory.TO.getId()) {
            return getInstance().fetchTOTimeSlots(dealerId, startDate, endDate);
        }
        return getInstance().fetchSOTimeSlots(dealerId, startDate, endDate);
    }

    public Observable<DealerTimePeriod> getTimeSlotInterval(String dealerId, int serviceCategory) {
        // Support Pair's equals compares both elements, so a new Pair with the same dealer and
        // category gives an equal key.
        return timeSlotIntervalCache.get(new Pair<String, Integer>(dealerId, serviceCategory));
    }

    private Observable<List<TimeSlot>> fetchTDTimeSlots(String dealerId, String departmentId, Date startDate,
                                                        Date endDate) {
        // A fresh TimeSlotRequest is built per call; its equals and hashCode decide whether two
        // calls give equal keys.
        return tdTimeSlotsCache.get(new TimeSlotRequest(dealerId, departmentId, startDate, endDate));
    }

    private Observable<List<TimeSlot>> fetchTOTimeSlots(String dealerId, Date startDate, Date endDate) {
        return toTimeSlotsCache.get(new TimeSlotRequest(dealerId, startDate, endDate));
    }

    private Observable<List<TimeSlot>> fetchSOTimeSlots(String dealerId, Date startDate, Date endDate) {
        return soTimeSlotsCache.get(new TimeSlotRequest(dealerId, startDate, endDate));
    }

    private Observable<DealerTimePeriod> fetchTOInterval(String dealerId) {
        return apiClient.getApi().getToTimeslotsIntervalForDealer(dealerId)
                .subscribeOn(Schedulers.io());
    }

    private Observable<DealerTimePeriod> fetchSOInterval(String dealerId) {
        return apiClient.getApi().getSoTimeslotsIntervalForDealer(dealerId)
                .subscribeOn(Schedulers.io());
    }

    private Observable<DealerTimePeriod> fetchTDInterval(String dealerId) {
        return apiClient.getApi().getTdTimeslotsIntervalForDealer(dealerId)
                .subscribeOn(Schedulers.io());
    }

    //endregion


    //region  Service book

    /* Stored in format: Map<vin, ServiceBook> */
    public void loadServiceBooks(List<UserVehicle> vehicles) {
        // Runs only while the map is empty, so once any book is loaded, later calls do nothing,
        // even for new vehicles; if every lookup returned null, the next call tries again.
        if (hasNoServiceBooks()) {
            for (UserVehicle car : vehicles) {
                // Vehicles with an empty VIN or a VIN not yet moderated are skipped, and a VIN
                // with no book stored in AppPrefs is left out.
                if (!AppUtils.isEmptyString(car.vin) && car.isVinModerated()) {
                    ServiceBook book = AppPrefs.loadServiceBook(context, gson, car.vin);
                    if (book != null) {
                        serviceBooks.put(car.vin, book);
                    }
                }
            }
        }
    }

    public boolean hasNoServiceBooks() {
        return serviceBooks.isEmpty();
    }

    public Observable<ServiceBook> loadServiceBook(final String vin) {
        // The request and ServiceBookFactory, which saves to prefs, run on io; then
        // ServiceBookSaver fills serviceBooks on the main thread. Nothing runs until the caller
        // subscribes.
        return apiClient.getApi().getServiceBookWorkOrders(vin)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(ServiceBookFactory.create(this, vin))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ServiceBookSaver.create(this, vin));
    }

    public Observable<Response> addUserVehicle(String vin) {
        return apiClient.getApi().addUserVehicleByVin(vin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public ServiceBook getCachedServiceBook(String vin) {
        // Null for a VIN not loaded by loadServiceBooks or loadServiceBook.
        return serviceBooks.get(vin);
    }

    //endregion


    //region Requests

    private class TimeSlotRequest implements Serializable {
        /**
         * Key for the three time slot caches: dealer, optional department and date range.
         */
        public String dealerId;
        public String departmentId;
        public Date startDate;
        public Date endDate;

        public TimeSlotRequest(String dealerId, String departmentId, Date startDate, Date endDate) {
            this.dealerId = dealerId;
            this.departmentId = departmentId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        /**
         * Leaves departmentId null; equals then matches only another request whose departmentId is
         * also null.
         */
        public TimeSlotRequest(String dealerId, Date startDate, Date endDate) {
            this.dealerId = dealerId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null) {
                if (this == o) {
                    result = true;
                } else if (o instanceof TimeSlotRequest) {
                    TimeSlotRequest req = (TimeSlotRequest) o;
                    // dealerId, startDate and endDate must be non-null and equal, and departmentId
                    // must be equal or null on both sides. Example: same dealer and dates, one
                    // with department x and one with none, are not equal.
                    result = dealerId != null && dealerId.equals(req.dealerId) &&
                            startDate != null && startDate.equals(req.startDate) &&
                            endDate != null && endDate.equals(req.endDate) &&
                            (departmentId != null && departmentId.equals(req.departmentId) ||
                                    departmentId == null && req.departmentId == null);
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Sums the field hashes and adds departmentId only when it is set, so equal requests
            // hash alike; it expects dealerId, startDate and endDate to be set.
            int result = dealerId.hashCode() + startDate.hashCode() + endDate.hashCode();
            if (departmentId != null) {
                result += departmentId.hashCode();
            }
            return result;
        }
    }

    //endregion
}
