/*
 * Serves API responses from a local store of response bodies, falling back to the network client
 * it extends. For requests with HTTP method code 0, a stored body younger than
 * AppConfig.cacheResponseExpiration is parsed and returned without a network call. Otherwise the
 * parent class performs the request. Successful responses of the listed types are written back
 * under the request URL. A successful method-code-2 request that yields a UserResponse is also
 * stored, under a fixed key.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.network.ApiClient2;
import com.ralvadex.dm.lib.network.CommandException;
import com.ralvadex.dm.lib.network.ErrorListener;
import com.ralvadex.dm.lib.network.InnerException;
import com.ralvadex.dm.lib.network.JsonResponse;
import com.ralvadex.dm.lib.network.OfflineException;
import com.ralvadex.dm.lib.network.ParseException;
import com.ralvadex.dm.lib.network.RestRequest;
import com.ralvadex.dm.lib.network.response.ProviderListResponse;
import com.ralvadex.dm.lib.network.response.BrandListResponse;
import com.ralvadex.dm.lib.network.response.CarModelResponse;
import com.ralvadex.dm.lib.network.response.CityListResponse;
import com.ralvadex.dm.lib.network.response.DealerResponse;
import com.ralvadex.dm.lib.network.response.DealerServiceNameMapResponse;
import com.ralvadex.dm.lib.network.response.DealerListResponse;
import com.ralvadex.dm.lib.network.response.DealerSpecialResponse;
import com.ralvadex.dm.lib.network.response.DepartmentListResponse;
import com.ralvadex.dm.lib.network.response.MasterListResponse;
import com.ralvadex.dm.lib.network.response.MembershipStatusResponse;
import com.ralvadex.dm.lib.network.response.NewsPreviewListResponse;
import com.ralvadex.dm.lib.network.response.NewsResponse;
import com.ralvadex.dm.lib.network.response.RoadAssistListResponse;
import com.ralvadex.dm.lib.network.response.UserSpecialListResponse;
import com.ralvadex.dm.lib.network.response.ServiceDetailResponse;
import com.ralvadex.dm.lib.network.response.ServiceListInfoListResponse;
import com.ralvadex.dm.lib.network.response.TestDriveCarListResponse;
import com.ralvadex.dm.lib.network.response.UserResponse;
import com.ralvadex.dm.lib.network.response.UserVehicleListResponse;

import java.net.HttpURLConnection;

public class CachingApiRequest extends ApiClient2 {

    /**
     * Application-wide DatabaseManager; its entries hold a body and the time it was stored, keyed
     * by URL.
     */
    private DatabaseManager responseCache;
    private ImageCacheManager database;

    private Context context2;

    /**
     * The application context must be a DmApplication, or the casts below throw
     * ClassCastException.
     */
    public CachingApiRequest(Context context, String apiProtocol, String apiHost, String apiKey, ErrorListener errorListener) {
        super(context, apiProtocol, apiHost, apiKey, errorListener);
        context2 = context;

        responseCache = ((DmApplication)context.getApplicationContext()).getDatabaseManager();
        database = ((DmApplication)context.getApplicationContext()).getImageCacheManager();
    }

    @Override
    protected JsonResponse executeRequest(RestRequest restRequest, String apiUrl, String method, Class<? extends JsonResponse> clazz, String errorTag) throws InnerException, ParseException, CommandException, OfflineException, java.text.ParseException {
        JsonResponse result = null;

        boolean fromCache = false;

        // Only requests with method code 0 are looked up; every other request always goes to the
        // network.
        if (restRequest.getHttpMethod() == 0) {
            String url = restRequest.getUrl();

            DatabaseManager.CacheItem cache = responseCache.getResponseItem(url);

            if (cache != null) {
                long now = System.currentTimeMillis();
                // Age is measured in milliseconds. For example, with an expiration of 60000, an
                // entry stored 59999 ms ago is used and one stored 60000 ms ago is refetched.
                boolean expired = now - cache.time >= AppConfig.cacheResponseExpiration;

                if (!expired) {
                    fromCache = true;
                    StringBuffer json = new StringBuffer(cache.body);
                    // The cached body is parsed as if it had just arrived with HTTP 200.
                    result = parseResponse(json, url, HttpURLConnection.HTTP_OK, clazz);
                    try {
                        result.parse();
                    } catch (java.text.ParseException e) {
                        // A body that no longer parses is ignored and the network path below runs.
                        // Other exceptions from parsing propagate to the caller.
                        fromCache = false;
                    }
                }
            }
        }

        if (!fromCache) {
            // Network path: taken on a cache miss, an expired entry, a failed parse, or any method
            // code other than 0.
            result = super.executeRequest(restRequest, apiUrl, method, clazz, errorTag);

            // The body is stored under the literal key "users/me" rather than the request URL,
            // with a fresh timestamp.
            if (result != null && result.getCode() == HttpURLConnection.HTTP_OK && restRequest.getHttpMethod() == 2 && clazz.equals(UserResponse.class)) {
                DatabaseManager.CacheItem userInfoItem = new DatabaseManager.CacheItem("users/me");
                userInfoItem.time = System.currentTimeMillis();
                userInfoItem.body = result.getBody();

                responseCache.replaceResponseItem(userInfoItem);
            }

            // Only HTTP 200 responses to method-code-0 requests whose class is in this list are
            // cached. The entry for the URL is replaced, which also restarts its expiry clock.
            if (result != null && result.getCode() == HttpURLConnection.HTTP_OK && restRequest.getHttpMethod() == 0 &&
                    (clazz.equals(BrandListResponse.class) || clazz.equals(CarModelResponse.class) || clazz.equals(CityListResponse.class) ||
                            clazz.equals(DealerResponse.class) || clazz.equals(DealerServiceNameMapResponse.class) || clazz.equals(DealerListResponse.class) ||
                            clazz.equals(DealerSpecialResponse.class) || clazz.equals(DepartmentListResponse.class) || clazz.equals(MasterListResponse.class) ||
                            clazz.equals(MembershipStatusResponse.class) || clazz.equals(NewsPreviewListResponse.class) || clazz.equals(ProviderListResponse.class) ||
                            clazz.equals(NewsResponse.class) || clazz.equals(RoadAssistListResponse.class) || clazz.equals(UserSpecialListResponse.class) ||
                            clazz.equals(ServiceDetailResponse.class) || clazz.equals(ServiceListInfoListResponse.class) || clazz.equals(TestDriveCarListResponse.class) ||
                            clazz.equals(ProviderListResponse.class) || clazz.equals(UserResponse.class) || clazz.equals(UserVehicleListResponse.class))) {

                DatabaseManager.CacheItem cacheItem = new DatabaseManager.CacheItem(restRequest.getUrl());
                cacheItem.time = System.currentTimeMillis();
                cacheItem.body = result.getBody();

                responseCache.replaceResponseItem(cacheItem);
            }

        }

        // The result can be null if the parent returns null; in that case nothing is cached.
        return result;
    }
}
