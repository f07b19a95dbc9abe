/*
 * Retrofit interface making an asynchronous GET to the root path, with client code and phone as
 * query parameters, and giving the parsed result to the callback.
 */
package com.ralvadex.dm.lib.network;

import com.ralvadex.dm.lib.domain.KiaMagnitkaLoyalityResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface KiaMagnitkaLoyalityApi {
    @GET("/")
    void getLoyalityPoines(
            @Query("client_code") String clientCode,
            @Query("phone") String phone,
            Callback<KiaMagnitkaLoyalityResponse> callback);
}
