/*
 * Retrofit declaration of the service's GET endpoints, turned into a working client by
 * MultiGOClient. Each @Query argument becomes a query parameter and each @Path argument fills its
 * braces segment. Methods returning rx.Observable send their request only when subscribed. Most
 * calls take the token that getToken returns, and getToken needs a rand and a hash that
 * MultiGOClient.requestToken builds.
 */
package com.ralvadex.dm.lib.network.multigo;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface MultiGOApi {
    @GET("/init")
    public rx.Observable<TokenResponse> getToken(@Query("rand") String rand,
                                        @Query("device_id") String deviceId,
                                        @Query("hash") String hash);

    @GET("/rand")
    public rx.Observable<RandResponse> getRand(@Query("client_id") String appKey);

    /**
     * Every map entry becomes a query parameter, which lets MultiGOClient.getStationList leave out
     * token, limit and skip.
     */
    @GET("/gnp")
    public rx.Observable<StationListResponse> getAZSLIst(@QueryMap Map<String, String> queryMap);

    /**
     * Not an Observable, so Retrofit runs it synchronously on the calling thread and returns the
     * raw HTTP response instead of a parsed body.
     */
    @GET("/brand/icon/{brand_id}/{primary_prefix}/{secondary_prefix}")
    public Response setBrandIcon(@Query("token") String token,
                                @Path("brand_id") String brandId,
                                @Path("primary_prefix") String primaryPrefix,
                                @Path("secondary_prefix") String secondaryPrefix);

    @GET("/pi/{poi_id}")
    public rx.Observable<StationResponse> getAZS(@Query("token") String token,
                                        @Path("poi_id") String poiId);

    /**
     * Comments arrive wrapped in a ListResponse, with dates parsed by the format that
     * MultiGOClient installs.
     */
    @GET("/poi/get/comments/{poi_id}")
    public rx.Observable<ListResponse<Comment>> getAZSComments(@Query("token") String token,
                                                      @Path("poi_id") String poiId);

    @GET("/get/brands")
    public rx.Observable<ListResponse<Brand>> getBrands(@Query("token") String token);

    @GET("/get/services")
    public rx.Observable<ListResponse<Service>> getServices(@Query("token") String token);

    /**
     * Like setFilter, this returns only an err code; the flkey and vfkey names are also the ones
     * getStationList sends.
     */
    @GET("/set/flds")
    public rx.Observable<ErrorResponse> setFields(@Query("token") String token,
                                          @Query("flist") String flist,
                                          @Query("flkey") String flkey);

    @GET("/sf")
    public rx.Observable<ErrorResponse> setFilter(@Query("token") String token,
                                          @Query("vf") String vf,
                                          @Query("vfkey") String vfkey);
}
