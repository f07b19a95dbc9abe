/*
 * Declares the backend's HTTP endpoints as a Retrofit 1 interface, from which Retrofit generates
 * the implementation. Each request is built from the annotation's verb and path: @Path values fill
 * the named braces, @Query and @QueryMap entries become query parameters, and @Body objects are
 * serialized by the adapter's converter. Many endpoints exist in two forms on the same path. The
 * blocking form returns the converted body or a raw Response. The Rx form returns an Observable
 * that sends the request only when subscribed and then emits one value or an error. Methods share
 * no state, each call is an independent request, and @CacheableMethod appears only on GET methods
 * here.
 */
package com.ralvadex.dm.lib.network;

import com.ralvadex.dm.lib.domain.AccessoryCategory;
import com.ralvadex.dm.lib.domain.AppQuestion;
import com.ralvadex.dm.lib.domain.AutoPartsRequest;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarCreditEntity;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.CreditBrandsItem;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerFeedback;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.DealerTimePeriod;
import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.EngineType;
import com.ralvadex.dm.lib.domain.Feedback;
import com.ralvadex.dm.lib.domain.FineCheckEntity;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.domain.InsuranceEntity;
import com.ralvadex.dm.lib.domain.InsuranceType;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.domain.News;
import com.ralvadex.dm.lib.domain.NewsItem;
import com.ralvadex.dm.lib.domain.Order;
import com.ralvadex.dm.lib.domain.OrderCallEntity;
import com.ralvadex.dm.lib.domain.OrderedDepartment;
import com.ralvadex.dm.lib.domain.Payment;
import com.ralvadex.dm.lib.domain.PhoneCallInfo;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.domain.RoadAssist;
import com.ralvadex.dm.lib.domain.SeasonReminder;
import com.ralvadex.dm.lib.domain.ServerConfig;
import com.ralvadex.dm.lib.domain.ServiceDetail;
import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.State;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchForm;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockAccessoryRequest;
import com.ralvadex.dm.lib.domain.StockItem;
import com.ralvadex.dm.lib.domain.StockSearchForm;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.domain.TestDriveCarsAndDealers;
import com.ralvadex.dm.lib.domain.TestDriveRequest;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.TransmissionType;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.domain.UserMessage;
import com.ralvadex.dm.lib.domain.UserRating;
import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.WorkOrder;
import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;
import com.ralvadex.dm.lib.domain.chat.DialogItem;
import com.ralvadex.dm.lib.domain.chat.ThreadItem;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.FineExtended;
import com.ralvadex.dm.lib.domain.fines.FinesTaxesWrapper;
import com.ralvadex.dm.lib.domain.fines.PaymentProfile;
import com.ralvadex.dm.lib.domain.fines.PaymentRequest;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.domain.fines.TaxExtended;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyAuthData;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyOperation;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.domain.network.DealerService;
import com.ralvadex.dm.lib.domain.network.InsuranceRequestEntity;
import com.ralvadex.dm.lib.fines.FinesTaxesService.PaymentUrl;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedOutput;
import rx.Observable;

/**
 * Retrofit 1 requires every annotated path to begin with '/', and each path below does. Trailing
 * slashes, as on /dealer/list/, /threads/ and /services/history/, are sent exactly as written, so
 * keep paths character for character when editing.
 */
public interface DmApi {

    /**
     * Blocking form: it returns the converted DmList directly and, under Retrofit 1, reports
     * network or HTTP failures by throwing, so callers must run it where blocking is acceptable.
     */
    @CacheableMethod
    @GET("/stock/brands")
    DmList<Brand> getStockBrands();

    @GET("/cars/brands")
    Observable<DmList<Brand>> getBrandsRx(@Query("addDealersBrands") boolean aAddDealersBrands);

    /**
     * The brand id replaces {id} in the path and is URL-encoded, so an id of "12" yields
     * /cars/models/12.
     */
    @GET("/cars/models/{id}")
    Observable<DmList<CarModel>> getBrandModelsRx(@Path("id") String aBrandId);

    /**
     * Same brand-id path shape as getBrandModelsRx, but under /stock, typed as CarModelBase and
     * blocking.
     */
    @GET("/stock/models/{id}")
    DmList<CarModelBase> getStockBrandModels(@Path("id") String aBrandId);

    /**
     * Nothing is sent until the Observable is subscribed; each subscription issues its own request
     * and emits one DmList or an error.
     */
    @CacheableMethod
    @GET("/cars/brands")
    Observable<DmList<Brand>> getBrandsRx();

    @CacheableMethod
    @GET("/cars/brands")
    DmList<Brand> getBrands();

    /**
     * Returns a plain List rather than the DmList type most other methods use, so the converter
     * must read the body directly as a list; the engine-type lookup below does the same.
     */
    @GET("/cars/transmissiontypes/{id}")
    Observable<List<TransmissionType>> getTransmissionTypesByBrandIdRx(@Path("id") String aBrandId);

    @GET("/cars/enginetypes/{id}")
    Observable<List<EngineType>> getEngineTypesByBrandIdRx(@Path("id") String aBrandId);


    @CacheableMethod
    @GET("/stockused/brands")
    DmList<Brand> getUsedStockBrands();

    /**
     * Each map entry becomes its own query parameter, so {"brand":"5","page":"2"} gives
     * ?brand=5&page=2, with the map's iteration order deciding the parameter order.
     */
    @GET("/stock/search/form")
    StockSearchForm getStockSearch(@QueryMap Map<String, String> aOptions);

    /**
     * Sits beside the /stock/search/form path and takes the same option map with the same
     * StockSearchForm result, so switching between the two changes only the path.
     */
    @GET("/stock/search5/form")
    StockSearchForm getStockSearch5(@QueryMap Map<String, String> aOptions);

    /**
     * Shares the search5 path prefix with getStockSearch5 rather than with getStockSearch.
     */
    @GET("/stock/search5")
    DmList<StockSimpleItem> getStockCars(@QueryMap Map<String, String> aOptions);

    @GET("/stock/car/{id}")
    StockItem getStockCar(@Path("id") String aId);

    /**
     * The used-stock group mirrors the new-stock group path for path under /stockused, with the
     * same parameter and return types.
     */
    @GET("/stockused/search/form")
    StockSearchForm getUsedStockSearch(@QueryMap Map<String, String> aOptions);

    @GET("/stockused/search5/form")
    StockSearchForm getUsedStockSearch5(@QueryMap Map<String, String> aOptions);

    @GET("/stockused/search5")
    DmList<StockSimpleItem> getUsedStockCars(@QueryMap Map<String, String> aOptions);

    @GET("/stockused/car/{id}")
    StockItem getUsedStockCar(@Path("id") String aId);

    @GET("/stockused/models/{id}")
    DmList<CarModelBase> getUsedStockBrandModels(@Path("id") String aBrandId);


    /**
     * getDealers and getDealersRx hit the identical /dealer/list/ path with the same option map.
     * Callers choose between them only by threading style, so keep the two in step when changing
     * either.
     */
    @CacheableMethod
    @GET("/dealer/list/")
    DmList<Dealer> getDealers(@QueryMap Map<String, String> aOptions);

    @CacheableMethod
    @GET("/dealer/{id}")
    Observable<Dealer> getDealerRx(@Path("id") String aDealerId);

    @CacheableMethod
    @GET("/dealer/list/")
    Observable<DmList<Dealer>> getDealersRx(@QueryMap Map<String, String> aOptions);

    @CacheableMethod
    @GET("/dealer/{id}")
    Dealer getDealer(@Path("id") String aDealerId);

    @CacheableMethod
    @GET("/dealer/{id}/masterlist")
    DmList<Master> getDealerMasters(@Path("id") String aDealerId);

    @CacheableMethod
    @GET("/dealer/sales/{id}")
    Observable<DmList<DealerSpecial>> getDealerSales(@Path("id") String aDealerId);

    /**
     * The pushed flag is appended as pushed=true or pushed=false. The same flag appears on the
     * test-drive, service, plan-service and user-special lookups below.
     */
    @GET("/dealer/salesbyid/{id}")
    Observable<DealerSpecial> getDealerSpecialRx(@Path("id") String aId, @Query("pushed") boolean aPushed);

    /**
     * The body is typed Object, so any value the converter can serialize is accepted.
     * makeFavoriteRx and makeFavorite both PUT to the same path, whereas deleteFavorite uses
     * DELETE on a different path with no body.
     */
    @PUT("/dealer/addfavorite/{id}")
    Observable<Response> makeFavoriteRx(@Path("id") String aDealerId, @Body Object aBody);

    @PUT("/dealer/addfavorite/{id}")
    Response makeFavorite(@Path("id") String aDealerId, @Body Object aBody);

    @DELETE("/dealer/deletefavorite/{id}")
    Observable<Response> deleteFavorite(@Path("id") String aDealerId);


    @CacheableMethod
    @GET("/dealer/services")
    Observable<DmList<DealerService>> getDealerServicesRx();

    @CacheableMethod
    @GET("/dealer/services")
    DmList<DealerService> getDealerServices();


    @CacheableMethod
    @GET("/seasonreminders/{id}")
    SeasonReminder getSeasonReminder(@Path("id") String aId);

    @CacheableMethod
    @GET("/seasonreminders/list")
    DmList<SeasonReminder> getSeasonReminders();


    /**
     * Returns the raw Response, so the body is not converted. Callers judge the outcome from that
     * Response or from the Observable's error.
     */
    @POST("/dealer/givefeedback")
    Observable<Response> giveDealerFeedbackRx(@Body DealerFeedback aFeedback);

    /**
     * Overloaded with addQuestionRx(DialogItem, String) below; the argument types decide which one
     * runs. The two post to different paths: /dealer/givequestion here and /questions/{id} there.
     */
    @POST("/dealer/givequestion")
    Observable<Response> addQuestionRx(@Body AppQuestion aQuestion);


    @GET("/cities")
    Observable<DmList<City>> getCitiesRx();

    @CacheableMethod
    @GET("/threads/")
    Observable<DmList<ThreadItem>> getThreadItemsRx();

    @GET("/questions/{id}")
    Observable<DmList<DialogItem>> getDialogItemsRx(@Path("id") String aId);

    @CacheableMethod
    @GET("/questions/network")
    Observable<DmList<DialogItem>> getDialogItemsRx();

    /**
     * Removal here is issued as a GET with the dealer id in the path and no body, while the chat
     * counterpart, removeChatRx, uses DELETE.
     */
    @GET("/questions/remove/{dealerId}")
    Observable<Response> removeThreadItemRx(@Path("dealerId") String aId);

    /**
     * The body comes first in the parameter list, but Retrofit binds by annotation rather than
     * position, so the dealer id still fills {id}.
     */
    @POST("/questions/{id}")
    Observable<Response> addQuestionRx(@Body DialogItem aQuestion, @Path("id") String aDealerId);


    /**
     * Sends a PUT with no body and converts the response into a DmList of ChatMessage.
     */
    @PUT("/chats/create/dealer/{dealerId}")
    Observable<DmList<ChatMessage>> createChat(@Path("dealerId") String aDealerId);

    /**
     * As with addQuestionRx, the parameter named aDealerId is bound to {id}, and the message is
     * serialized as the body.
     */
    @POST("/chats/{id}")
    Observable<Response> addChatMessageRx(@Body ChatMessage aMessage, @Path("id") String aDealerId);

    @GET("/chats/network")
    Observable<DmList<ChatMessage>> getChatMessagesAllRx();

    @GET("/chats/threads")
    Observable<DmList<Chat>> getChatListRx();

    @GET("/chats/{id}")
    Observable<DmList<ChatMessage>> getChatMessagesRx(@Path("id") String aDialogId);

    @DELETE("/chats/remove/{dealerId}")
    Observable<Response> removeChatRx(@Path("dealerId") String aId);


    @CacheableMethod
    @GET("/services/testdrive/carsbydealer/{id}")
    DmList<TestDriveCar> getTestDriveCarsByDealerId(@Path("id") String aDealerId);

    @GET("/services/testdrive/dealers/{id}")
    DmList<Dealer> getDealersByTestDriveCarId(@Path("id") String aTestDriveCarId);

    @GET("/services/testdrive/servicerequest/{id}")
    TestDriveRequest getTestDriveRequest(@Path("id") String id, @Query("pushed") boolean aPushed);

    /**
     * Blocking delete returning the raw Response. Creation, in addTestDriveRequest, posts to
     * /services/testdrive/request, while get and delete use /servicerequest/{id}, so the create
     * and lookup paths differ.
     */
    @DELETE("/services/testdrive/servicerequest/{id}")
    Response deleteTestDriveRequest(@Path("id") String id);

    @POST("/services/testdrive/request")
    Response addTestDriveRequest(@Body TestDriveRequest request);


    /**
     * getUser and getUserRx read the same resource. updateUser and updateUserRx PUT the whole User
     * back to it and return the User converted from the response.
     */
    @CacheableMethod
    @GET("/users/me")
    User getUser();

    @CacheableMethod
    @GET("/users/me")
    Observable<User> getUserRx();

    @PUT("/users/me")
    User updateUser(@Body User aUser);

    @PUT("/users/me")
    Observable<User> updateUserRx(@Body User aUser);

    @CacheableMethod
    @GET("/users/vehicles")
    DmList<UserVehicle> getUserVehicles();

    @CacheableMethod
    @GET("/users/vehicles")
    Observable<DmList<UserVehicle>> getUserVehiclesRx();

    /**
     * The VIN is the only input and goes into the path with no body, unlike addUserVehicleRx,
     * which posts a full UserVehicle.
     */
    @POST("/users/vehicles/vin/{vin}")
    Observable<Response> addUserVehicleByVin(@Path("vin") String aVin);

    @POST("/users/vehicles")
    Observable<Response> addUserVehicleRx(@Body UserVehicle aUserVehicle);

    @DELETE("/users/vehicles/{id}")
    Observable<Response> deleteUserVehicleRx(@Path("id") String aId);

    /**
     * Updates PUT to the collection path /users/vehicles with the vehicle in the body, whereas
     * deletion addresses /users/vehicles/{id}. For an update, the vehicle's identity therefore
     * travels only inside the body.
     */
    @PUT("/users/vehicles")
    Response updateUserVehicle(@Body UserVehicle aUserVehicle);

    @PUT("/users/vehicles")
    Observable<Response> updateUserVehicleRx(@Body UserVehicle aUserVehicle);

    @POST("/users/restorepassword")
    Observable<Response> restorePasswordRx(@Body User aUser);

    @GET("/users/integration/refuseuserlink")
    Response refuseUser();

    /**
     * The converter must read the response body as a single boolean value.
     */
    @GET("/users/wasupdated")
    Observable<Boolean> getUserProfileUpdateStateRx();

    @GET("/users/me/percent")
    Observable<UserRating> getUserRatingRx();

    @CacheableMethod
    @GET("/users/me/orders")
    Observable<DmList<Order>> getUserOrdersRx();

    @GET("/orders/{id}/history")
    Observable<DmList<State>> getOrdersHistoryRx(@Path("id") String aId);

    /**
     * Sends three separate query parameters: inn "123", regCertNumber "AB" and driverLicence "77"
     * give ?inn=123&regCertNumber=AB&driverLicence=77. The query name is spelled driverLicence
     * here but driverLicense in the fines search.
     */
    @GET("/users/me/paymentInfo")
    Observable<List<PaymentProfile>> getPaymentProfileRx(@Query("inn") String inn,
                                                         @Query("regCertNumber") String regCertNumber,
                                                         @Query("driverLicence") String driverLicence);

    /**
     * Here POST updates a profile and returns a raw Response, while the PUT below creates one and
     * returns only a String; swapping the verbs sends the request to the other operation.
     */
    @POST("/users/me/paymentInfo")
    Observable<Response> updatePaymentProfileRx(@Body PaymentProfile paymentProfile);

    @PUT("/users/me/paymentInfo")
    Observable<String> createPaymentProfileRx(@Body PaymentProfile paymentProfile);

    @GET("/users/specials")
    Observable<DmList<UserSpecial>> getUserSpecialsRx();

    @GET("/users/specials/{id}")
    Observable<UserSpecial> getUserSpecialRx(@Path("id") String id, @Query("pushed") boolean aPushed);

    @GET("/users/messages/{id}")
    Observable<UserMessage> getUserMessage(@Path("id") String id);


    @POST("/payments/create")
    Observable<Response> addPaymentRx(@Body Payment aPayment);


    /**
     * The service, plan-service and test-drive request groups share one shape, all blocking: GET
     * with the pushed flag, DELETE returning a raw Response, and POST of the request object.
     */
    @GET("/services/service/servicerequest/{id}")
    ServiceRequest getServiceRequest(@Path("id") String id, @Query("pushed") boolean aPushed);

    @DELETE("/services/service/servicerequest/{id}")
    Response deleteServiceRequest(@Path("id") String id);

    @POST("/services/service/servicerequest")
    Response addServiceRequest(@Body ServiceRequest request);


    @GET("/services/planservice/servicerequest/{id}")
    PlanServiceRequest getPlanServiceRequest(@Path("id") String id, @Query("pushed") boolean aPushed);

    @DELETE("/services/planservice/servicerequest/{id}")
    Response deletePlanServiceRequest(@Path("id") String id);

    @POST("/services/planservice/servicerequest")
    Response addPlanServiceRequest(@Body PlanServiceRequest request);

    /**
     * getModelServiceLists and getPlannedServiceListRx hit the same
     * /services/planservice/list/{id} path with a model id; only the threading style differs.
     */
    @GET("/services/planservice/list/{id}")
    DmList<ServiceListInfo> getModelServiceLists(@Path("id") String aModelId);

    @GET("/services/planservice/list/{id}")
    Observable<DmList<ServiceListInfo>> getPlannedServiceListRx(@Path("id") String modelId);


    /**
     * The three segments are filled by name, and the Java parameter planServiceId fills
     * {serviceId]. For example, ("d1","m2","s3") yields /services/planservice/detail/d1/m2/s3.
     */
    @CacheableMethod
    @GET("/services/planservice/detail/{dealerId}/{modelId}/{serviceId}")
    ServiceDetail getServiceDetail(@Path("dealerId") String dealerId,
                                   @Path("modelId") String modelId, @Path("serviceId") String planServiceId);


    @CacheableMethod
    @GET("/services/testdrive/cars")
    DmList<TestDriveCar> getTestDriveCars();

    @GET("/services/testdrive/car/{tdCarId}/dealers/{dealerId}")
    TestDriveCarsAndDealers getTestDriveCarsAndDealers(@Path("tdCarId") String tdCarId,
                                                       @Path("dealerId") String dealerId);

    /**
     * getSo-, getTo- and getTdTimeslotsIntervalForDealer differ only in the path segment
     * (timeperiod, timeperiodservicesmaintenance, timeperiodtestdrive). Each returns a
     * DealerTimePeriod for one dealer id.
     */
    @GET("/timeslots/timeperiod/{dealerId}")
    Observable<DealerTimePeriod> getSoTimeslotsIntervalForDealer(@Path("dealerId") String dealerId);

    /**
     * The date bounds pass through as strings, so their format is whatever the caller builds.
     * Dealer "d", car "c", dateStart "a" and dateEnd "b" give
     * /timeslots/testdrive/fordate/d/c?dateStart=a&dateEnd=b.
     */
    @GET("/timeslots/testdrive/fordate/{dealerId}/{testDriveCarId}")
    Observable<List<TimeSlot>> getTDTimeSlots(@Path("dealerId") String dealerId,
                                              @Path("testDriveCarId") String testDriveCarId,
                                              @Query("dateStart") String startDate,
                                              @Query("dateEnd") String endDate);

    /**
     * Same date-range query as getTDTimeSlots, but with no car segment. getTOTimeSlots below has
     * the same shape under planservices.
     */
    @GET("/timeslots/services/fordate/{dealerId}")
    Observable<List<TimeSlot>> getSOTimeSlots(@Path("dealerId") String dealerId,
                                              @Query("dateStart") String startDate,
                                              @Query("dateEnd") String endDate);

    @GET("/timeslots/planservices/fordate/{dealerId}")
    Observable<List<TimeSlot>> getTOTimeSlots(@Path("dealerId") String dealerId,
                                              @Query("dateStart") String startDate,
                                              @Query("dateEnd") String endDate);

    @GET("/timeslots/timeperiodservicesmaintenance/{dealerId}")
    Observable<DealerTimePeriod> getToTimeslotsIntervalForDealer(@Path("dealerId") String dealerId);

    @GET("/timeslots/timeperiodtestdrive/{dealerId}")
    Observable<DealerTimePeriod> getTdTimeslotsIntervalForDealer(@Path("dealerId") String dealerId);


    /**
     * Each history lookup puts the id in the path and differs only by segment: autoparts,
     * planservice or service.
     */
    @GET("/services/autoparts/{id}/history")
    Observable<DmList<AutoPartsRequest>> getVehicleAutoPartsRequestHistoryRx(@Path("id") String aId);

    @GET("/services/planservice/{id}/history")
    Observable<DmList<PlanServiceRequest>> getVehiclePlanServiceRequestHistoryRx(@Path("id") String aId);

    @GET("/services/service/{id}/history")
    Observable<DmList<ServiceRequest>> getVehicleServiceRequestHistoryRx(@Path("id") String aId);


    @DELETE("/services/accessory/request/{id}")
    Observable<Response> deleteStockAccessoryRequestRx(@Path("id") String aId);

    /**
     * Unlike most POSTs here, this returns the converted StockAccessoryRequest instead of a raw
     * Response.
     */
    @POST("/services/accessory/request")
    Observable<StockAccessoryRequest> requestStockAccessoryRx(@Body StockAccessoryRequest aAccessoryRequest);


    @GET("/services/getnews/{id}")
    Observable<News> getNewsRx(@Path("id") String aId);

    @GET("/services/getnews/{id}")
    News getNews(@Path("id") String id);


    /**
     * Paging uses take and skip counts: take 20 and skip 40 send take=20&skip=40. The provider ids
     * travel as a single providers string, carrying whatever separator the caller puts in it.
     */
    @CacheableMethod
    @GET("/services/getfeed")
    DmList<NewsItem> getNewsFeed(@Query("providers") String aIds,
                                 @Query("take") int aTake,
                                 @Query("skip") int aSkip);

    @CacheableMethod
    @GET("/services/news/providers")
    DmList<Provider> getNewsProviders();

    @CacheableMethod
    @GET("/services/news/providers")
    Observable<DmList<Provider>> getNewsProvidersRx();


    @CacheableMethod
    @GET("/services/getfeed")
    Observable<DmList<NewsItem>> getNewsFeedRx(@Query("providers") String aIds,
                                               @Query("take") int aTake,
                                               @Query("skip") int aSkip);


    @CacheableMethod
    @GET("/services/credit/brands/all")
    Observable<DmList<Brand>> getCreditBrands();

    @GET("/services/credit/brands/dealer/{id}")
    Observable<DmList<Brand>> getCreditBrandsByDealer(@Path("id") String aId);

    @CacheableMethod
    @GET("/services/credit/dealers")
    Observable<List<CreditBrandsItem>> getCreditBrandIdsForDealers();

    @GET("/services/credit/models/all/brand/{id}")
    Observable<DmList<CarModel>> getCreditModelsByBrand(@Path("id") String aBrandId);

    /**
     * The parameters are declared brand first, but the path puts the dealer first. Binding is by
     * name, so ("b1","d2") yields /services/credit/models/dealer/d2/brand/b1.
     */
    @GET("/services/credit/models/dealer/{dealerId}/brand/{brandId}")
    Observable<DmList<CarModel>> getCreditModelsByBrandAndDealer(@Path("brandId") String aBrandId,
                                                                 @Path("dealerId") String aDealerId);

    /**
     * Returns bare dealer id strings for the model rather than Dealer objects.
     */
    @GET("/services/credit/dealers/model/{id}")
    Observable<DmList<String>> getDealersIdsByModel(@Path("id") String aModelId);

    /**
     * Posts the entity and converts the response back into a CarCreditEntity, the same type
     * getCredit returns for /request/{id}.
     */
    @POST("/services/credit/request")
    Observable<CarCreditEntity> registerCredit(@Body CarCreditEntity aCredit);

    @GET("/services/credit/request/{id}")
    Observable<CarCreditEntity> getCredit(@Path("id") String aId);

    @DELETE("/services/credit/request/{id}")
    Observable<Response> deleteCredit(@Path("id") String aId);


    @CacheableMethod
    @GET("/services/insurance/types/list")
    DmList<InsuranceType> getInsuranceTypes();

    @GET("/services/insurance/types/list")
    Observable<DmList<InsuranceType>> getInsuranceTypesRx();

    /**
     * The body is an InsuranceRequestEntity, but the result is an InsuranceEntity, so the sent and
     * received shapes differ.
     */
    @POST("/services/insurance/request")
    Observable<InsuranceEntity> registerInsurance(@Body InsuranceRequestEntity aInsurance);

    @GET("/services/insurance/request/{id}")
    Observable<InsuranceEntity> getInsurance(@Path("id") String aId);

    @DELETE("/services/insurance/request/{id}")
    Observable<Response> deleteInsurance(@Path("id") String aId);


    @CacheableMethod
    @GET("/app/settings/config")
    Observable<ServerConfig> getServerConfigRx();


    /**
     * getFineCheck and postFineCheck share /services/fines; both are blocking and both are typed
     * FineCheckEntity.
     */
    @GET("/services/fines")
    FineCheckEntity getFineCheck();

    @POST("/services/fines")
    FineCheckEntity postFineCheck(@Body FineCheckEntity entity);


    @GET("/services/fines5/{id}")
    Observable<FineExtended> getFineRx(@Path("id") String id);
    /**
     * Overloaded by parameter list. (String,int,int) searches by vehicleId, and
     * (String,String,int,int) below searches by driverLicense and regCertNumber. For example,
     * ("v1",1,10) sends ?vehicleId=v1&page=1&count=10, and two strings plus two ints always select
     * the licence form.
     */
    @GET("/services/fines5/search/unpayed")
    Observable<FinesTaxesWrapper<Fine>> getFinesUnpayedRx(@Query("vehicleId") String vehicleId,
                                                          @Query("page") int page,
                                                          @Query("count") int count);
    /**
     * Payed counterpart, with the same overload pair and the same page and count query names.
     */
    @GET("/services/fines5/search/payed")
    Observable<FinesTaxesWrapper<Fine>> getFinesPayedRx(@Query("vehicleId") String vehicleId,
                                                        @Query("page") int page,
                                                        @Query("count") int count);
    @GET("/services/fines5/search/unpayed")
    Observable<FinesTaxesWrapper<Fine>> getFinesUnpayedRx(@Query("driverLicense") String driverLicense,
                                                          @Query("regCertNumber") String regCertNumber,
                                                          @Query("page") int page,
                                                          @Query("count") int count);
    @GET("/services/fines5/search/payed")
    Observable<FinesTaxesWrapper<Fine>> getFinesPayedRx(@Query("driverLicense") String driverLicense,
                                                        @Query("regCertNumber") String regCertNumber,
                                                        @Query("page") int page,
                                                        @Query("count") int count);

    @GET("/services/tax/{id}")
    Observable<TaxExtended> getTaxRx(@Path("id") String id);

    /**
     * Tax searches key on inn alone and page with the same page and count parameters as the fines
     * searches.
     */
    @GET("/services/tax/search/unpayed")
    Observable<FinesTaxesWrapper<Tax>> getTaxesUnpayedRx(@Query("inn") String inn,
                                                         @Query("page") int page,
                                                         @Query("count") int count);
    @GET("/services/tax/search/payed")
    Observable<FinesTaxesWrapper<Tax>> getTaxesPayedRx(@Query("inn") String inn,
                                                       @Query("page") int page,
                                                       @Query("count") int count);

    /**
     * A PUT whose response body is converted into a PaymentUrl.
     */
    @PUT("/services/payment")
    Observable<PaymentUrl> makeFinePaymentRx(@Body PaymentRequest aRequest);


    @POST("/services/call/request")
    OrderCallEntity orderCall(@Body OrderCallEntity entity);

    @POST("/services/call/request")
    Observable<OrderCallEntity> orderCallRx(@Body OrderCallEntity entity);

    @GET("/services/call/request/{id}")
    Observable<OrderCallEntity> getCall(@Path("id") String aId);

    @DELETE("/services/call/request/{id}")
    Observable<Response> removeCall(@Path("id") String aId);

    @POST("/feedback/app")
    Observable<Response> giveAppFeedbackRx(@Body Feedback aFeedback);

    /**
     * Returns the raw Response, so the image bytes stay unconverted in its body for the caller to
     * read.
     */
    @GET("/services/image/{id}")
    Observable<Response> getImage(@Path("id") String aId);

    /**
     * The TypedOutput body is written as given, with its own MIME type and length, bypassing the
     * converter; only the response is converted, into an Image.
     */
    @PUT("/services/image")
    Image addImageStream(@Body TypedOutput aInput);

    @PUT("/services/image")
    Observable<Image> addImageStreamRx(@Body TypedOutput aInput);

    @POST("/services/calls")
    Response logCall(@Body PhoneCallInfo aInfo);

    @POST("/services/calls")
    Observable<Response> logCallRx(@Body PhoneCallInfo aInfo);


    /**
     * Returns a primitive double, so the converter must turn the body into a number.
     */
    @GET("/bonus/points/{cardId}")
    double getBonusPoints(@Path("cardId") String aId);

    /**
     * The bonus5 card group: listing returns a plain List, adding posts LoyaltyAuthData and
     * returns LoyaltyUserData, and deleting targets /bonus5/card/{cardId}.
     */
    @GET("/bonus5/card")
    Observable<List<LoyaltyUserData>> getBonusCards();

    @POST("/bonus5/card")
    Observable<LoyaltyUserData> addBonusCard(@Body LoyaltyAuthData aData);

    @DELETE("/bonus5/card/{cardId}")
    Observable<Response> deleteBonusCard(@Path("cardId") String aId);

    /**
     * Operations for one card are paged through the page and count query parameters, e.g.
     * ("c1",2,50) sends /bonus5/card/c1/operations?page=2&count=50.
     */
    @GET("/bonus5/card/{cardId}/operations")
    Observable<List<LoyaltyOperation>> getBonusOperations(@Path("cardId") String aId,
                                                          @Query("page") int page,
                                                          @Query("count") int count);


    /**
     * get and create use the request5 path, while deleteAutoPartsRequest uses
     * /services/autoparts/request/{id}, without the 5.
     */
    @GET("/services/autoparts/request5/{id}")
    Observable<AutoPartsRequest> getAutoPartsRequest(@Path("id") String aId);

    @DELETE("/services/autoparts/request/{id}")
    Observable<Response> deleteAutoPartsRequest(@Path("id") String aId);

    @POST("/services/autoparts/request5")
    Observable<AutoPartsRequest> createAutoPartsRequest(@Body AutoPartsRequest aRequest);

    /**
     * Work orders are looked up by VIN in the path rather than by a vehicle id.
     */
    @GET("/services/workorders/{vin}")
    Observable<DmList<WorkOrder>> getServiceBookWorkOrders(@Path("vin") String aVin);

    @GET("/services/history/")
    Observable<DmList<UserHistoryItem>> getServiceHistoryRx();

    @GET("/services/roadassistance")
    Observable<DmList<RoadAssist>> getRoadAssistsRx();

    @GET("/services/call/departments")
    Observable<DmList<OrderedDepartment>> getOrderedDepartments();

    /**
     * The accessory search form and search take an option map in the same style as stock search.
     * The single-item lookup, getStockAccessory, uses the singular /accessory/{id}, while the rest
     * use /accessories.
     */
    @GET("/accessories/search/form")
    Observable<StockAccessoriesSearchForm> getStockAccessoriesSearchFormRx(@QueryMap Map<String, String> aOptions);

    @GET("/accessories/search")
    Observable<DmList<StockAccessory>> getStockAccessoriesRx(@QueryMap Map<String, String> aOptions);

    @GET("/accessory/{id}")
    Observable<StockAccessory> getStockAccessory(@Path("id") String aId);

    @GET("/accessories/brands")
    Observable<DmList<Brand>> getStockAccessoriesBrandsRx();

    @GET("/accessories/categories/{brandId}")
    Observable<DmList<AccessoryCategory>> getStockAccessoriesCategoriesRx(@Path("brandId") String aBrandId);

}
