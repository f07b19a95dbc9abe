/*
 * Retrofit interface that posts a form-encoded pin to a card path; the userId argument fills the
 * {card_id} segment, and the callback receives the parsed result asynchronously.
 */
package com.ralvadex.dm.lib.network;

import com.ralvadex.dm.lib.domain.MolotokLoyalityResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface MolotokLoyalityApi {
    @FormUrlEncoded
    @POST("/db1c_aa5kia_copy/hs/MobileApi/card/{card_id}")
    void getMolotokLoyalityPoints(
            @Path("card_id") String userId,
            @Field("pin") String pin,
            Callback<MolotokLoyalityResponse> callback);
}
