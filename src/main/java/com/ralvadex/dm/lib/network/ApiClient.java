/*
 * Builds the single Retrofit interface the app uses to reach the server, and turns loose filter
 * arguments into query maps for it. The constructor sets up a Gson with custom Date, ServerConfig
 * and Bitmap adapters and picks an HTTP client by build type. It wraps that client in a
 * CachingClient tied to a DatabaseManager session and creates the DmApi proxy from a RestAdapter
 * using an AuthHeaderInterceptor. The wrapper methods only fill a Map of query parameters, leaving
 * unset filters out, and call one DmApi method; blocking ones unwrap the returned list, Rx ones
 * return the Observable as is.
 */
package com.ralvadex.dm.lib.network;

import android.app.Application;
import android.graphics.Bitmap;

import com.ralvadex.dm.lib.domain.StockSearchForm.CarAvailability;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.ServerConfig;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchForm;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchParams;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockSearchForm;
import com.ralvadex.dm.lib.domain.StockSimpleItem;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DatabaseManager;
import com.ralvadex.dm.lib.sys.DomainJsonMapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import rx.Observable;

public class ApiClient {

	/**
	 * Created once at the end of the constructor; every query method below calls through it.
	 */
	DmApi api;
	/**
	 * The same DatabaseManager instance is handed to CachingClient, so clearCache and
	 * fetchCurrentUser work on the session that client was given.
	 */
	DatabaseManager session;
	/**
	 * Exposed through getGson so callers can parse with the same Date, ServerConfig and Bitmap
	 * rules the Retrofit converter uses.
	 */
	Gson gson;

	public ApiClient(Application application, String scheme, String host, String apiPath, OkHttpClient httpClient) {
		// These assignments replace the field defaults declared further down, because Java runs
		// those initializers before this body, so the values passed here always win.
		this.scheme = scheme;
		this.host = host;
		this.apiPath = apiPath;
		session = new DatabaseManager(application);
		// Dates and bitmaps go to and from strings through DomainJsonMapper and AppUtils, and
		// ServerConfig is read through org.json instead of by reflection.
		gson = new GsonBuilder()
					.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
						@Override
						public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
							return new JsonPrimitive(DomainJsonMapper.formatDate(src));
						}
					})
					.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
						@Override
						public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
							return DomainJsonMapper.parseDate(json.toString());
						}
                    })
					.registerTypeAdapter(ServerConfig.class, new JsonDeserializer<ServerConfig>() {
						@Override
						public ServerConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
							// Re-tokenizes the Gson tree as org.json text so
							// DomainJsonMapper.parseServerConfig can read it. Empty text, a
							// top-level array or primitive, or a JSONException all yield null
							// instead of failing the call.
							try {
								JSONTokener tokener = new JSONTokener(json.toString());
								if (!tokener.more()) {
									return null;
								}

								Object jsonElement = tokener.nextValue();
								if (jsonElement instanceof JSONObject) {
									final JSONObject jsonObject = (JSONObject)jsonElement;
									final ServerConfig config = DomainJsonMapper.parseServerConfig(jsonObject);
									return config;
								}
							}
		                    catch(JSONException e)
		                    {
		                    	e.printStackTrace();
		                    }
		                    return null;
						}
                    })
					.registerTypeAdapter(Bitmap.class, new JsonSerializer<Bitmap>() {
						@Override
						public JsonElement serialize(Bitmap src, Type typeOfSrc, JsonSerializationContext context) {
							return new JsonPrimitive(AppUtils.bitmapToBase64(src));
						}
					})
					.registerTypeAdapter(Bitmap.class, new JsonDeserializer<Bitmap>() {
						@Override
						public Bitmap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
							return AppUtils.base64ToBitmap(json.toString());
						}
                    })                                    
					.create();

		Client client;
		// Non-production builds send through ClientAdapter and log at FULL; production uses plain
		// OkClient with logging set to NONE.
		if (!AppConfig.isProduction) {		
			client = new ClientAdapter(httpClient);
		} else {

			OkClient okClient = new OkClient(httpClient);			
			client = okClient;
		}

		// The caching layer is the client the RestAdapter sees, so every DmApi call passes through
		// it before the chosen client. It gets the same base URL that getBaseUrl builds.
		CachingClient cachingClient = new CachingClient(client, session, application, scheme + "://" + host + "/" + apiPath);
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(getBaseUrl())
				.setLogLevel(AppConfig.isProduction ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.FULL)
				.setConverter(new GsonConverter(gson))
				.setRequestInterceptor(new AuthHeaderInterceptor())
				.setClient(cachingClient)
				.build();
		api = restAdapter.create(DmApi.class);
	}
	
	public String getBaseUrl() {
		return scheme + "://" + host + "/" + apiPath;
	}
	
	public DmApi getApi() {
		return api;
	}
	
	public Gson getGson() {
		return gson;
	}

	/**
	 * These are defaults only until the constructor runs; the one constructor replaces all three.
	 */
	private String scheme = "http";
	private String host = "api.example:8080";
	private String apiPath = "api/v4";

	/**
	 * A timestamp of 0 makes getDealersByTimestamp leave the timestamp parameter out, so no
	 * timestamp filter is sent.
	 */
	public Dealer.DealersList getDealers(List<String> brands, List<String> services, boolean isProvider1Service, boolean isProvider2Service) {
		return getDealersByTimestamp(brands, services, 0, isProvider1Service, isProvider2Service);
	}	

	/**
	 * Null or empty brand and service lists add no filter, and a positive timeStamp is sent as is.
	 * The two flags filter only when exactly one is set: provider1 alone sends isService=true and
	 * provider2 alone sends isSales=true. Both set or both clear send neither parameter. The
	 * returned list is wrapped in a DealersList.
	 */
	public Dealer.DealersList getDealersByTimestamp(List<String> brands, List<String> services, long timeStamp, boolean isProvider1Service, boolean isProvider2Service) {

		Map<String, String> q = new HashMap<String, String>();
		if (brands != null && !brands.isEmpty()) {
			String joinedBrands = AppUtils.joinStrings(brands, ",");
			q.put("brands", joinedBrands);
		}
		if (services != null && !services.isEmpty()) {
			String joinedServices = AppUtils.joinStrings(services, ",");
			q.put("services", joinedServices);
		}

		if (timeStamp > 0) q.put("timestamp", String.valueOf(timeStamp));
		if (!(isProvider1Service && isProvider2Service)) {
			if (isProvider1Service) q.put("isService", String.valueOf(isProvider1Service));
			if (isProvider2Service) q.put("isSales", String.valueOf(isProvider2Service));;
		}

		return new Dealer.DealersList(api.getDealers(q).getList());
	}

	/**
	 * Same as getDealers, but it returns the Observable from getDealersRx instead of blocking for
	 * the list.
	 */
	public Observable<DmList<Dealer>> getDealersRx(List<String> brands, List<String> services, boolean isProvider1Service, boolean isProvider2Service) {
		return getDealersRxByTimestamp(brands, services, 0, isProvider1Service, isProvider2Service);
	}	

	/**
	 * Builds the query with exactly the same rules as getDealersByTimestamp.
	 */
	public Observable<DmList<Dealer>> getDealersRxByTimestamp(List<String> brands, List<String> services, long timeStamp, boolean isProvider1Service, boolean isProvider2Service) {

		Map<String, String> q = new HashMap<String, String>();
		if (brands != null && !brands.isEmpty()) {
			String joinedBrands = AppUtils.joinStrings(brands, ",");
			q.put("brands", joinedBrands);
		}
		if (services != null && !services.isEmpty()) {
			String joinedServices = AppUtils.joinStrings(services, ",");
			q.put("services", joinedServices);
		}

		if (timeStamp > 0) q.put("timestamp", String.valueOf(timeStamp));
		if (!(isProvider1Service && isProvider2Service)) {
			if (isProvider1Service) q.put("isService", String.valueOf(isProvider1Service));
			if (isProvider2Service) q.put("isSales", String.valueOf(isProvider2Service));;
		}

		return api.getDealersRx(q);
	}

	/**
	 * Always sends isService=true and isBodyShop=true. The single brand is put in a list so it
	 * goes through the same join as the multi-brand queries.
	 */
	public Observable<DmList<Dealer>> getBodyShopDealersRx(String brand) {

		Map<String, String> q = new HashMap<String, String>();

		q.put("isService", String.valueOf(true));
		List<String> brands = new ArrayList<String>();
		brands.add(brand);
		String joinedBrands = AppUtils.joinStrings(brands, ",");
		q.put("brands", joinedBrands);
		q.put("isBodyShop", String.valueOf(true));

		return api.getDealersRx(q);
	}	

	/**
	 * Makes no request itself: it hands the session a CacheItem keyed by the full /users/me URL
	 * built with buildUrl.
	 */
	public void fetchCurrentUser() {
		DatabaseManager.CacheItem item = new DatabaseManager.CacheItem(buildUrl("/users/me"));
		session.replaceResponseItem(item);
	}    

	/**
	 * Drops the cached responses, e.g. after a change that makes them stale (a new favourite dealer).
	 */
	public void clearCache() {
		session.clearResponseCache();
	}

	/**
	 * apiPart is appended directly, so it needs its own leading slash: /users/me gives
	 * .../api/v4/users/me.
	 */
	public String buildUrl(String apiPart) {
		return scheme + "://" + host + "/" + apiPath + apiPart;
	}

	/**
	 * Null or empty ids are left out, and any negative year, price or mileage means unset while 0
	 * is sent. Mileage bounds are sent only for used cars. A null withDiscount drops availability;
	 * otherwise it is sent as true or false. For example, isNew false with startMileage 0 and
	 * endMileage -1 sends startMileage=0 to getUsedStockCars only.
	 */
	public StockSimpleItem.StockResultItemList getStockItems(
			boolean isNew, 
			 String regionId
			,String dealerId
			,String brandId
			,String modelId
			,String modifId
			,String transId
			,int startYear
			,int endYear
			,int startPrice
			,int endPrice
			,int startMileage
			,int endMileage
			,Boolean withDiscount) {

		Map<String, String> q = new HashMap<String, String>();
		if (regionId != null && !regionId.isEmpty()) q.put("regionId", regionId);
		if (dealerId != null && !dealerId.isEmpty()) q.put("dealerId", dealerId);
		if (brandId != null && !brandId.isEmpty()) q.put("brandId", brandId);
		if (modelId != null && !modelId.isEmpty()) q.put("modelId", modelId);
		if (modifId != null && !modifId.isEmpty()) q.put("modifId", modifId);
		if (transId != null && !transId.isEmpty()) q.put("transId", transId);
		
		if (startYear >= 0) q.put("startYear", String.valueOf(startYear));
		if (endYear >= 0) q.put("endYear", String.valueOf(endYear));
		if (startPrice >= 0) q.put("startPrice", String.valueOf(startPrice));
		if (endPrice >= 0) q.put("endPrice", String.valueOf(endPrice));
		if (!isNew) {
			if (startMileage >= 0) q.put("startMileage", String.valueOf(startMileage));
			if (endMileage >= 0) q.put("endMileage", String.valueOf(endMileage));
		}
		if (withDiscount != null) q.put("availability", String.valueOf(withDiscount));
		if (isNew) {
			return new StockSimpleItem.StockResultItemList(api.getStockCars(q).getList());
		} else {			
			return new StockSimpleItem.StockResultItemList(api.getUsedStockCars(q).getList());
		}
	}

	/**
	 * Uses the same filter rules as getStockItems plus updatedField, which is sent only when above
	 * 0. It returns the form from getStockSearch5 for new cars or getUsedStockSearch5 for used
	 * ones.
	 */
	public StockSearchForm getStockSearch(
	boolean isNew
	,int updatedField
	,String regionId
	,String dealerId
	,String brandId
	,String modelId
	,String modifId
	,String transId
	,int startYear
	,int endYear
	,int startPrice
	,int endPrice
	,int startMileage
	,int endMileage
	,Boolean withDiscount) {

		Map<String, String> q = new HashMap<String, String>();

		if (updatedField > 0) q.put("updatedField", String.valueOf(updatedField));
		if (regionId != null && !regionId.isEmpty()) q.put("regionId", regionId);
		if (dealerId != null && !dealerId.isEmpty()) q.put("dealerId", dealerId);
		if (brandId != null && !brandId.isEmpty()) q.put("brandId", brandId);
		if (modelId != null && !modelId.isEmpty()) q.put("modelId", modelId);
		if (modifId != null && !modifId.isEmpty()) q.put("modifId", modifId);
		if (transId != null && !transId.isEmpty()) q.put("transId", transId);
		
		if (startYear >= 0) q.put("startYear", String.valueOf(startYear));
		if (endYear >= 0) q.put("endYear", String.valueOf(endYear));
		if (startPrice >= 0) q.put("startPrice", String.valueOf(startPrice));
		if (endPrice >= 0) q.put("endPrice", String.valueOf(endPrice));
		if (!isNew) {
			if (startMileage >= 0) q.put("startMileage", String.valueOf(startMileage));
			if (endMileage >= 0) q.put("endMileage", String.valueOf(endMileage));
		}
		if (withDiscount != null) q.put("availability", String.valueOf(withDiscount));
		if (isNew) {
			StockSearchForm searchForm = api.getStockSearch5(q);
			return searchForm;
		} else {			
			StockSearchForm searchForm = api.getUsedStockSearch5(q);
			return searchForm;
			
		}
	
	}

	/**
	 * Shares buildAccessoryQuery with getStockAccessoriesSearchForm, so the list and its search
	 * form see identical filters.
	 */
	public Observable<DmList<StockAccessory>> getStockAccessories(StockAccessoriesSearchParams searchParams) {

		Map<String, String> q = buildAccessoryQuery(searchParams);

		return api.getStockAccessoriesRx(q);
	}	

	public Observable<StockAccessoriesSearchForm> getStockAccessoriesSearchForm(StockAccessoriesSearchParams searchParams) {
		Map<String, String> q = buildAccessoryQuery(searchParams);

		return api.getStockAccessoriesSearchFormRx(q);
	}	

	/**
	 * searchParams must be non-null, though each field in it may be null. updatedField NONE and
	 * availability ALL count as unset and are left out, as are null references and empty ids or
	 * modelName. Prices are sent through toString, and any other availability through
	 * convertToBoolean as true or false.
	 */
	private Map<String, String> buildAccessoryQuery(StockAccessoriesSearchParams searchParams) {
		Map<String, String> q = new HashMap<String, String>();

		if(searchParams.updatedField != null && searchParams.updatedField != StockAccessoriesSearchForm.UpdatedField.NONE) {
			q.put("updatedField", String.valueOf(searchParams.updatedField.getIntValue()));
		}

		if (searchParams.region != null && !AppUtils.isEmptyString(searchParams.region.id)) {
			q.put("regionId", searchParams.region.id);
		}	
		if (searchParams.dealer != null && !AppUtils.isEmptyString(searchParams.dealer.id)) {
			q.put("dealerId", searchParams.dealer.id);
		}	

		if (searchParams.brand != null && !AppUtils.isEmptyString(searchParams.brand.id)) {	
			q.put("brandId", searchParams.brand.id);		
		}

		if (!AppUtils.isEmptyString(searchParams.modelName)) {
			q.put("modelName", searchParams.modelName);
		}

		if(searchParams.category != null && !AppUtils.isEmptyString(searchParams.category.id)) {
			q.put("categoryId", searchParams.category.id );
		}

		if(searchParams.startPrice != null) {
			q.put("startPrice", searchParams.startPrice.toString() );
		}
		if(searchParams.endPrice != null) {
			q.put("endPrice", searchParams.endPrice.toString() );
		}
		if(searchParams.availability != null && searchParams.availability != CarAvailability.ALL) {
			q.put("availability", searchParams.availability.convertToBoolean().toString());
		}
		return q;
	}
}
