/*
 * Retrofit interface that looks up a card by query parameter; the callback receives the raw
 * Response, unparsed.
 */
package com.ralvadex.dm.lib.network;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface UnitLoyalityApi {
    @GET("/parts/cards.php")
    void getUnitLoyalityPoines(
            @Query("card_id") String cardId,
            Callback<Response> callback);
}
