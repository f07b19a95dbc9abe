/*
 * Builds the Retrofit implementation of MultiGOApi and adds helpers that prepare its arguments.
 * The constructor picks the HTTP client and log level from AppConfig.isProduction and installs a
 * Gson converter with the service's date format. requestToken, getStationList and getBrandIconUrl
 * turn plain values into the hash, query map and icon URL that the endpoints expect.
 */
package com.ralvadex.dm.lib.network.multigo;

import com.ralvadex.dm.lib.network.ClientAdapter;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class MultiGOClient {
    public static String apiKey;
    public static String secretKey;
    MultiGOApi api;
    private String baseUrl;

    static {
        apiKey = "YOUR_API_KEY";
        secretKey = "YOUR_SECRET_KEY";
    }

    public MultiGOClient(String usedBaseUrl, OkHttpClient httpClient) {
        baseUrl = usedBaseUrl;
        Client apiClient;

        // Non-production builds send requests through ClientAdapter around the same OkHttpClient;
        // production uses Retrofit's OkClient.
        if (!AppConfig.isProduction) {
            apiClient = new ClientAdapter(httpClient);
        } else {
            apiClient = new OkClient(httpClient);
        }

        // The pattern has no zone, so dates such as Comment.date are read in the device's default
        // time zone.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // FULL logging writes headers and bodies, tokens included, to the log, so it is limited to non-production builds.
        this.api = new RestAdapter.Builder().setEndpoint(usedBaseUrl)
                .setLogLevel(AppConfig.isProduction ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(gson)).setClient(apiClient).build().create(MultiGOApi.class);
    }

    public MultiGOApi getApi() {
        return api;
    }

    public rx.Observable<TokenResponse> requestToken(String rand, String deviceId, String baseHash, String hashSuffix) {
        // The concatenation order is baseHash, deviceId, rand, hashSuffix: with b, d, r and s the
        // digest is taken of bdrs, then lowercased.
        String hash = AppUtils.md5Hex(baseHash + deviceId + rand + hashSuffix).toLowerCase();
        return api.getToken(rand, deviceId, hash);
    }

    public rx.Observable<StationListResponse> getStationList(String token, float latitude, float longitude,
                                                    int limit, int skip, String vfkey, String flkey) {
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put("token", token);
        }
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        // A negative limit or skip, such as -1, leaves that parameter out, while zero is still
        // sent.
        if (limit > -1) {
            params.put("limit", String.valueOf(limit));
        }
        if (skip > -1) {
            params.put("skip", String.valueOf(skip));
        }
        params.put("vfkey", vfkey);
        params.put("flkey", flkey);

        return api.getAZSLIst(params);
    }

    /**
     * Builds the same path as MultiGOApi.setBrandIcon by concatenation: brandId 7, prefixes a and
     * b, and token t give baseUrl + /brand/icon/7/a/b?token=t, with each part inserted exactly as
     * given.
     */
    public String getBrandIconUrl(String token, int brandId, String primaryPrefix, String secondaryPrefix) {
        return baseUrl + "/brand/icon/" +
                String.valueOf(brandId) + "/" + primaryPrefix + "/" + secondaryPrefix + "?token=" + token;
    }

}
