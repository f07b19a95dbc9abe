/*
 * Wraps another Retrofit client to store successful GET responses in a database and replay them
 * when the network type is 0. The constructor reflects over DmApi to build a set of normalized GET
 * path templates. execute normalizes each URL the same way so it can be checked against that set.
 * Online GETs go to the delegate, and 200 replies with JSON bodies are saved. Offline GETs on
 * known paths are answered from that store.
 */
package com.ralvadex.dm.lib.network;

import android.content.Context;

import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DatabaseManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.mime.TypedByteArray;

public class CachingClient implements Client {
    /**
     * Reasons set on synthetic offline responses: errorReason for a path that cannot be cached,
     * offlineReason for a cacheable path with nothing stored.
     */
    public static String offlineReason = "offline";
    public static String errorReason = "error";

    private final Client delegate;
    private Context context;
    private DatabaseManager responseCache;
    private String baseUrl;
    private Gson gson;
    private JsonParser jsonParser;
    /**
     * Keys are normalized templates of cacheable methods; execute only tests whether a path is
     * present.
     */
    private Map<String, Long> maxAges;

    /**
     * baseUrl must be the exact prefix of request URLs, because normalizeUrl strips it by plain
     * text replacement.
     */
    public CachingClient(Client client, DatabaseManager responseCache, Context context, String baseUrl) {
        this.delegate = client;
        this.responseCache = responseCache;
        this.context = context;
        this.baseUrl = baseUrl;
        gson = new Gson();
        jsonParser = new JsonParser();
        maxAges = new HashMap<>();
        // Collects the GET paths of DmApi methods marked as cacheable
        for (Method m : DmApi.class.getMethods()) {
            long maxAge = 0;
            String path = "";
            for (Annotation a : m.getAnnotations()) {
                if (a instanceof CacheableMethod) {
                    maxAge = 1;
                } else if (a instanceof GET) {
                    path = ((GET) a).value();
                }
            }
            if (maxAge == -1) {
                maxAge = AppConfig.cacheResponseExpiration;
            }

            if (maxAge > 0) {
                maxAges.put(normalizePath(path), maxAge);
            }
        }
    }

    @Override
    public Response execute(Request request) throws IOException {
        Response resp;
        if (!("GET".equals(request.getMethod()))) {
            resp = delegate.execute(request);
        } else {
            String url = request.getUrl();
            String path = normalizeUrl(url);
            // Any network type other than 0 sends the request to the delegate; 0 takes the cache
            // branch.
            if (AppUtils.getNetworkType(context) != 0) {
                resp = delegate.execute(request);

                if (resp.getStatus() == 200) {
                    try {
                        // The item is built from the full URL, query included, the same string
                        // getResponseItem is given offline.
                        DatabaseManager.CacheItem item = new DatabaseManager.CacheItem(url);
                        responseCache.insertResponseItem(item);

                        // A body stream can be read only once, so it is copied to bytes and the
                        // response is rebuilt around them for the caller.
                        byte[] responseBody = org.apache.commons.io.IOUtils.toByteArray(resp.getBody().in());
                        CachedResponse cachedResponse = new CachedResponse(resp.getUrl(), resp.getStatus(), resp.getReason(),
                                resp.getHeaders(), new TypedByteArray(resp.getBody().mimeType(), responseBody));
                        resp = new Response(resp.getUrl(), resp.getStatus(), resp.getReason(),
                                resp.getHeaders(), new TypedByteArray(resp.getBody().mimeType(), responseBody));
                        item.body = gson.toJson(cachedResponse);
                        item.time = System.currentTimeMillis();

                        // Only a body that parses as JSON is stored, with the serialized response
                        // and the current time.
                        try {
                            jsonParser.parse(new String(responseBody));
                            responseCache.replaceResponseItem(item);
                        } catch (JsonSyntaxException e) {
                            // not a json
                        }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }
            } else {
                // Offline, a path without CacheableMethod gets a synthetic 500 with an empty URL
                // and no body.
                Long mAge = maxAges.get(path);
                if (mAge == null) {
                    resp = new Response("", 500, errorReason, new ArrayList<Header>(), null);
                } else {
                    try {
                        DatabaseManager.CacheItem ci = responseCache.getResponseItem(url);

                        // A stored item is decoded back into a Response; with none stored the
                        // caller gets a 400.
                        resp = ci != null ?
                                gson.fromJson(ci.body, CachedResponse.class).toResponse() :
                                new Response("", 400, offlineReason, new ArrayList<Header>(), null);
                    } catch (Exception e) {
                        // If reading or decoding the cache throws, the request is tried on the
                        // network anyway.
                        resp = delegate.execute(request);
                    }
                }
            }
        }
        return resp;
    }

    /**
     * Makes a map key from a template: /cars/{carId}/photos becomes /cars/id/photos.
     */
    public static String normalizePath(String path) {
        return path.replaceAll("/\\{\\w+\\}", "/id");
    }

    private String normalizeUrl(String url) {
        String path = url.replace(baseUrl, "");
        int qIndex = path.indexOf('?');
        if (qIndex > -1) {
            path = path.substring(0, qIndex);
        }
        // Only 36-character runs of letters, digits, underscores or hyphens count as ids, so a
        // path like /cars/42 keeps its number and is looked up as is.
        path = path.replaceAll("/[\\w\\-]{36}", "/id");
        return path;
    }

    private class CachedResponse {
        public String url;

        public int status;

        public String reason;

        public List<Header> headers;

        public TypedByteArray body;

        public CachedResponse(String url, int status, String reason, List<Header> headers, TypedByteArray body) {
            this.url = url;
            this.status = status;
            this.reason = reason;
            this.headers = headers;
            this.body = body;
        }

        public Response toResponse() {
            return new Response(url, status, reason, headers, body);
        }
    }
}
