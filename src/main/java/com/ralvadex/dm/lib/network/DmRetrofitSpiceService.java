/*
 * RoboSpice service that gives Retrofit requests an ApiClient. onCreate takes the client from the
 * application. If the application has none, onCreate builds its own on OkHttp with a 15-second
 * connect timeout and a 20-second read timeout. It uses https in production and http otherwise,
 * under the api/v4 path. The network checker never blocks requests, which leaves offline handling
 * to lower layers.
 */
package com.ralvadex.dm.lib.network;

import android.content.Context;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class DmRetrofitSpiceService extends BaseSpiceService {

    /**
     * Null until onCreate runs; getRequestContext returns it to BaseSpiceService.addRequest.
     */
    private ApiClient service;

    @Override
    protected Object getRequestContext() {
        return getService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = ((DmApplication) DmApplication.getAppContext()).getApiClient();
        if (service == null) {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(15L, TimeUnit.SECONDS);
            client.setReadTimeout(20L, TimeUnit.SECONDS);
            String scheme = AppConfig.isProduction ? "https" : "http";
            service = new ApiClient((DmApplication) DmApplication.getAppContext(), scheme, AppConfig.apiUrl, "api/v4", client);
        }
    }

    // Reports the network as always available.
    @Override
    protected com.octo.android.robospice.networkstate.NetworkStateChecker getNetworkStateChecker()
    {
        return new com.octo.android.robospice.networkstate.NetworkStateChecker() {
            @Override
            public boolean isNetworkAvailable(Context context) {
                return true;
            }

            @Override
            public void checkPermissions(Context context) {
            }
        };
    }

    protected ApiClient getService() {
        return service;
    }
}
