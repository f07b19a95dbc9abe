/*
 * Sends blocking HTTP requests through the shared OkHttp client to one configured host and returns
 * the replies as JsonResponse subclasses or as bitmaps. Each public JSON call wraps its arguments
 * in a RestRequest and goes through executeRequest. That method checks connectivity and gets the
 * URL, method and apikey header from buildRequest. It then adds a Basic Authorization header from
 * the device UUID and either given or stored credentials, reads the body and hands it to
 * parseResponse, which creates the result class by reflection. These calls pass failures of the
 * four types the ErrorListener accepts to it and return null; fetchBitmap builds its request the
 * same way but throws its errors and decodes the body through SkippingInputStream.
 */
package com.ralvadex.dm.lib.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.network.request.PushSubscriptionRequest;
import com.ralvadex.dm.lib.network.request.RestorePasswordConfirmRequest;
import com.ralvadex.dm.lib.network.response.EmailStatusResponse;
import com.ralvadex.dm.lib.network.response.PushSubscriptionResponse;
import com.ralvadex.dm.lib.network.response.ValidationStatusResponse;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;

import org.json.JSONException;

public class ApiClient2 {
    /**
     * Host name without a scheme; the scheme is chosen from AppConfig.isProduction each time a URL
     * is built.
     */
    private String host = "";
    /**
     * Path segment used when no prefix is given, as for fetchBitmap with a relative URL.
     */
    private String basePath = "";
    /**
     * Sent as the apikey header on every request built by buildRequest, JSON and bitmap alike.
     */
    private String apiKey = "";

    /**
     * Used only for the connectivity check; credentials and the UUID are read through
     * DmApplication's application context instead.
     */
    private Context context;

    /**
     * Invoked without a null check, so it must be set whenever one of the public JSON calls can
     * fail.
     */
    private ErrorListener errorListener;

    public ApiClient2(Context context, String host, String basePath, String apiKey, ErrorListener errorListener) {
        this.context = context;
        this.host = host;
        this.basePath = basePath;
        this.apiKey = apiKey;

        this.errorListener = errorListener;
    }

    /**
     * Asks for a password reset under api/v3 with a GET whose only path parameter is the phone;
     * any stored credentials still go in the Authorization header.
     */
    public EmailStatusResponse restorePassword(String phone) {
        try {
        return (EmailStatusResponse) executeRequest(new ParamRequest("users/restorepassword", new String[] { phone }, 0), EmailStatusResponse.class, "api/v3");
        } catch (InnerException e) {
            errorListener.onError(e);
        } catch (ParseException e) {
            errorListener.onError(e);
        } catch (CommandException e) {
            errorListener.onError(e);
        } catch (OfflineException e) {
            errorListener.onError(e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Confirms the reset under api/v4 with a request built from phone, code and new password, sent
     * with the stored credentials.
     */
    public ValidationStatusResponse authenticate(String phone, String code, String password) {
        try {
            return (ValidationStatusResponse) executeRequest(new RestorePasswordConfirmRequest(phone, code, password), ValidationStatusResponse.class, "api/v4");
        } catch (InnerException e) {
            errorListener.onError(e);
        } catch (ParseException e) {
            errorListener.onError(e);
        } catch (CommandException e) {
            errorListener.onError(e);
        } catch (OfflineException e) {
            errorListener.onError(e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the given phone and password rather than the stored ones, with the token and religion
     * in the request built for it.
     */
    public PushSubscriptionResponse fetchRecords(String phone, String password, String token, String religion) {
        try {
            return (PushSubscriptionResponse) executeRequest(new PushSubscriptionRequest(token, religion), phone, password, PushSubscriptionResponse.class, "api/v4");
        } catch (InnerException e) {
            errorListener.onError(e);
        } catch (ParseException e) {
            errorListener.onError(e);
        } catch (CommandException e) {
            errorListener.onError(e);
        } catch (OfflineException e) {
            errorListener.onError(e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse unsubscribePush(String phone, String password, String token) {
        try {
            // Method 1 is a POST with ParamRequest's empty body; the token travels in the path.
            return (BaseResponse) executeRequest(new ParamRequest("services/pushunsubscribe", new String[] { token }, 1), phone, password, BaseResponse.class, "api/v4");
        } catch (InnerException e) {
            errorListener.onError(e);
        } catch (ParseException e) {
            errorListener.onError(e);
        } catch (CommandException e) {
            errorListener.onError(e);
        } catch (OfflineException e) {
            errorListener.onError(e);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Relative URL under the given prefix; a null prefix falls back to basePath.
     */
    private Request.Builder buildRequest(RestRequest params, String basePath) throws URISyntaxException, UnsupportedEncodingException {
        return buildRequest(params, false, basePath);
    }

    /**
     * Used by fetchBitmap, where absoluteUri true takes params.getUrl() as the whole URL and
     * ignores host and basePath.
     */
    private Request.Builder buildRequest(RestRequest params, boolean absoluteUri) throws URISyntaxException, UnsupportedEncodingException {
        return buildRequest(params, absoluteUri, null);
    }

    private Request.Builder buildRequest(RestRequest params, boolean absoluteUri, String prefix) {
        String protocol = "http";
        if (AppConfig.isProduction) {
            protocol = "https";
        }

        String urlString = absoluteUri ? params.getUrl() : protocol + "://" + host + "/" + (prefix == null ? basePath : prefix) + "/" + params.getUrl();

        Request.Builder request = new Request.Builder()
            .url(urlString);

        // 1 = POST, 0 = GET, 2 = PUT, 3 = DELETE
        if (params.getHttpMethod() == 1) {
            request.post(params.getBody());
        } else if (params.getHttpMethod() == 0) {
            request.get();
        } else if (params.getHttpMethod() == 2) {
            request.put(params.getBody());
        } else if (params.getHttpMethod() == 3) {
            request.delete();
        }
        // A method number outside 0 to 3 sets no method, leaving the builder's default GET; the
        // apikey header is added in every case.
        request.addHeader("apikey", apiKey);

        return request;
    }

    /**
     * Credentials come from shared preferences; when either is empty the Authorization value
     * carries only the UUID.
     */
    private JsonResponse executeRequest(RestRequest params, Class<? extends JsonResponse> resultClass, String prefix) throws InnerException, ParseException, CommandException, OfflineException, java.text.ParseException {
        return executeRequest(params, getPhone(), getPassword(), resultClass, prefix);
    }

    /**
     * Blocks until the reply is read, so on Android it must not run on the main thread; the result
     * is returned even when the server answered with an error status.
     */
    protected JsonResponse executeRequest(RestRequest params, String phone, String password, Class<? extends JsonResponse> resultClass, String prefix) throws InnerException, ParseException, CommandException, OfflineException, java.text.ParseException {

        int networkType = AppUtils.getNetworkType(context);

        // Network type 0 means no connection; nothing is sent and OfflineException carries the
        // request URL.
        if (networkType == 0) {
            throw new OfflineException("No internet connection", params.getUrl());
        }

        InputStream is = null;
        ResponseBody entity = null;

        StringBuffer jsonBuilder = new StringBuffer();

        // Device UUID, placed before the credentials in the Authorization value.
        String PASS = getUuid();

        OkHttpClient okClient = DmApplication.getHttpClient();

        try {
            Request.Builder request = buildRequest(params, prefix);

            // Credentials are used only when both are non-empty; the header is the Base64
            // (URL-safe alphabet, no line breaks) of uuid;phone:password, or of uuid;: alone.
            if (phone != null && !phone.isEmpty() && password != null && !password.isEmpty()) {
                request.addHeader("Authorization", "Basic " + new String(Base64.encode((PASS + ";" + phone + ":" + password).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE)));
            } else {
                request.addHeader("Authorization", "Basic " + new String(Base64.encode((PASS + ";:").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE)));
            }

            Call call = okClient.newCall(request.build());

            Response response = call.execute();
            entity = response.body();

            // Only these codes carry a body worth reading
            if (response.code() != HttpURLConnection.HTTP_OK &&
                    response.code() != HttpURLConnection.HTTP_BAD_REQUEST &&
                    response.code() != HttpURLConnection.HTTP_UNAUTHORIZED &&
                    response.code() != HttpURLConnection.HTTP_FORBIDDEN &&
                    response.code() != HttpURLConnection.HTTP_CONFLICT &&
                    response.code() != HttpURLConnection.HTTP_INTERNAL_ERROR &&
                    response.code() != HttpURLConnection.HTTP_NOT_FOUND ||
                    entity == null) {

                // Because && binds tighter than ||, this branch takes any unlisted status or a
                // missing body: the result holds an empty body and the code, and parse() is never
                // called on it.
                return parseResponse(new StringBuffer(), params.getUrl(), response.code(), resultClass);
            }
            is = entity.byteStream();

            // readLine drops line terminators, so the lines are joined directly; in JSON such
            // breaks are only whitespace between tokens.
            BufferedReader r = new BufferedReader(new InputStreamReader(is), 8192);
            String line = r.readLine();

            while (line != null) {
                jsonBuilder.append(line);
                line = r.readLine();
            }

            r.close();

            Log.i("dm-protocol", jsonBuilder.toString());

            JsonResponse resultReceived;

            // parse() runs for every listed status, 400 and 500 included, so result classes meet
            // error bodies too; a ParseException or NullPointerException from it is only logged
            // and the partly filled result is still returned.
            resultReceived = parseResponse(jsonBuilder, params.getUrl(), response.code(), resultClass);
            try {
                resultReceived.parse();
            } catch (ParseException e) {
                Log.e("dm-protocol", e.getClass().getName() + e.getMessage());
            } catch (NullPointerException e) {
                Log.e("dm-protocol", e.getClass().getName() + e.getMessage());
            }

            return resultReceived;

        } catch (IOException e) {
            // I/O failures during the call or while reading become InnerException tagged with the
            // request URL.
            throw new InnerException(e, params.getUrl());
        } catch (URISyntaxException e) {
            throw new InnerException(e, params.getUrl());
        } finally {
            // Runs after the early return as well, so the body is released on every path; errors
            // while closing are ignored.
            try {
                if (entity != null) {
                    entity.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    /**
     * Prefers the in-memory DmApplication.deviceUuid, then the uuid preference; null when neither
     * is present.
     */
    private String getUuid() {

        return DmApplication.deviceUuid != null ? DmApplication.deviceUuid : DmApplication.getAppContext()
                .getSharedPreferences(AppPrefs.getPrefsName(), Context.MODE_PRIVATE)
                .getString("uuid", null);
    }

    /**
     * Returns an empty string when there is no application context or no phone key, which
     * executeRequest treats as no credentials.
     */
    private String getPhone() {

        Context context = DmApplication.getAppContext();
        String phone = "";

        if (context != null) {

            SharedPreferences p = context.getSharedPreferences(AppPrefs.getPrefsName(), Context.MODE_PRIVATE);

            if (p.contains("phone")) {
                phone = p.getString("phone", null);
            }
        }

        return phone;
    }

    /**
     * Same rule as getPhone: an empty string unless the password key exists.
     */
    private String getPassword() {

        Context context = DmApplication.getAppContext();

        if (context != null) {
            SharedPreferences p = context.getSharedPreferences(AppPrefs.getPrefsName(), Context.MODE_PRIVATE);

            return p.contains("password") ? p.getString("password", null) : "";
       }

        return "";
    }

    public Bitmap fetchBitmap(String url, int w, int h) throws InnerException, OfflineException {
        return fetchBitmap(url, w, h, true);
    }

    /**
     * Throws instead of using the ErrorListener. Returns null for a null or empty URL, a body
     * BitmapFactory cannot decode, or an out-of-memory decode. Width and height are added only
     * when positive: w = 0, h = 200 adds just height.
     */
    public Bitmap fetchBitmap(String url, int w, int h, boolean absoluteUri) throws InnerException, OfflineException {

        if (url == null || url.length() == 0) {
            return null;
        }

        Bitmap bitmap = null;

        ParamRequest params = new ParamRequest(url, 0);

        if (w > 0) {
            params.addParam("width", Integer.valueOf(w));
        }

        if (h > 0) {
            params.addParam("height", Integer.valueOf(h));
        }

        int networkType = AppUtils.getNetworkType(context);

        if (networkType == 0) {
            throw new OfflineException("No internet connection", params.getUrl());
        }

        ResponseBody entity = null;
        OkHttpClient okClient = DmApplication.getHttpClient();

        try {
            Request.Builder request = buildRequest(params, absoluteUri);

            Call call = okClient.newCall(request.build());
            Response response = call.execute();

            entity = response.body();
            // Only a 200 reply with a body is decoded; any other reply releases the body and
            // throws.
            if (response.code() == HttpURLConnection.HTTP_OK && entity != null) {
                try {
                    InputStream inputStream = entity.byteStream();
                    bitmap = decodeBitmap(inputStream);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Log.e("dm-protocol", e.getMessage());
                } finally {
                    try {
                        entity.close();
                    } catch (IOException e) {
                        Log.e("dm-protocol", e.getMessage());
                        throw new InnerException(e.getMessage(), params.getUrl());
                    }
                }
            } else {
                if (entity != null) {
                    entity.close();
                }
                throw new InnerException("Response code is not 200 or entity = null", params.getUrl());
            }

        } catch (Exception e) {
            // Any exception from the try block is logged when it has a message and rethrown as a
            // new InnerException that keeps only that message and the URL.
            if (e.getMessage() != null) {
                Log.e("dm-protocol", e.getMessage());
            }

            throw new InnerException(e.getMessage(), params.getUrl());
        }

        return bitmap;
    }

    /**
     * Decodes through SkippingInputStream so a skip during decoding either covers the requested
     * bytes or reaches end of stream; both streams are closed even when decoding throws.
     */
    private Bitmap decodeBitmap(InputStream inputStream) throws OutOfMemoryError, IllegalStateException, IOException {
        Bitmap bitmap = null;
        SkippingInputStream sis = null;

        try {
            sis = new SkippingInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(sis);
        } finally {
            if (inputStream != null) {
                inputStream.close(); // Cleanup
            }

            if (sis != null) {
                sis.close(); // Cleanup
            }
        }

        return bitmap;
    }

    /**
     * Every result class must have a public no-argument constructor; the body and the code are
     * filled in here. A missing constructor surfaces as InnerException.
     */
    protected static JsonResponse parseResponse(StringBuffer jsonBuilder, String url, int code, Class<? extends JsonResponse> resultClass) throws InnerException {

        JsonResponse resultReceived = null;

        try {
            resultReceived = resultClass.getConstructor().newInstance();
            // Only the raw body and the status code are set here; calling parse() is left to the
            // caller.
            resultReceived.body = jsonBuilder.toString();
            resultReceived.code = code;
        } catch (Exception e) {
            throw new InnerException(e, url);
        }

        return resultReceived;
    }

    /**
     * Stream whose skip keeps going until the requested count is reached or the stream ends,
     * instead of returning early when the wrapped stream skips nothing.
     */
    static class SkippingInputStream extends FilterInputStream {

        public SkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            // Example for n = 10: in.skip returns 4, then 0; one byte is read, so m = 5; a second
            // in.skip of 5 brings m to 10. If that read returned end of stream, skip would return
            // the 4 bytes skipped so far.
            long m = 0L;
            while (m < n) {
                long _m = in.skip(n - m);
                if (_m == 0L) {
                    // No progress: read one byte to tell a stall from end of stream
                    if (read() < 0) {
                        return m;
                    }
                    _m = 1L;
                }
                m += _m;
            }
            return m;
        }
    }
}
