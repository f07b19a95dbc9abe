/*
 * Adds the API key, a Basic Authorization header and the app User-Agent to each Retrofit request,
 * reading the saved phone and password on every call.
 */
package com.ralvadex.dm.lib.network;

import android.content.Context;
import android.util.Base64;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;

import retrofit.RequestInterceptor;

public class AuthHeaderInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("apikey", AppConfig.apiKey);
        final Context c = DmApplication.getAppContext();
        String phone = AppPrefs.getPhone(c);
        String p = AppPrefs.getPassword(c);
        String uuid = AppUtils.getUuid();
        byte[] auth;
        // With no phone, an empty phone or no password, only the device id is sent, e.g. uuid u1
        // gives "u1;:"; otherwise "u1;123:pw".
        if (phone == null || phone.isEmpty() || p == null) {
            auth = (uuid + ";:").getBytes();
        } else {
            auth = (uuid + ";" + phone + ":" + p).getBytes();
        }
        String authStr = "Basic " + new String(Base64.encode(auth, Base64.NO_WRAP | Base64.URL_SAFE));

        request.addHeader("Authorization", authStr);
        request.addHeader("User-Agent", AppUtils.buildUserAgent(c));
    }
}
