/*
 * Base RoboSpice service that stores cached request results as Gson JSON through a Retrofit
 * persister, and runs requests on a cached thread pool. Subclasses supply the object that Retrofit
 * requests call through, via getRequestContext. addRequest injects that object into each Retrofit
 * request before queuing it. After queuing, and after each bind, rebind or unbind, the service
 * calls stopForeground(true).
 */
package com.ralvadex.dm.lib.network;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.converter.GsonConverter;

public abstract class BaseSpiceService<T> extends com.octo.android.robospice.SpiceService {

    @Override
    public com.octo.android.robospice.persistence.CacheManager createCacheManager(Application application) throws CacheCreationException {
        final com.octo.android.robospice.persistence.CacheManager persistenceManager = new com
                .octo.android.robospice.persistence.CacheManager();
        final com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory persister = new com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory(application,
                new GsonConverter(new Gson()),
                getCacheDirectory());
        persistenceManager.addPersister(persister);
        return persistenceManager;
    }

    @Override
    public void addRequest(final com.octo.android.robospice.request.CachedSpiceRequest<?> request, final Set<com.octo.android.robospice.request.listener.RequestListener<?>> set) {
        // Only Retrofit requests get the service object; other request types are queued unchanged.
        if (request.getSpiceRequest() instanceof com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest) {
            ((com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest) request.getSpiceRequest()).setService(getRequestContext());
        }
        // The service is set before queuing, so it is in place by the time the request can run.
        super.addRequest(request, set);
        stopForeground(true);
    }

    // Object handed to Retrofit requests before they run.
    protected abstract T getRequestContext();

    /**
     * Returns null here; subclasses can override it to give the persister a directory.
     */
    public File getCacheDirectory() {
        return null;
    }

    @Override
    protected ExecutorService getExecutorService() {
        // A cached pool creates threads as needed and reuses idle ones, so there is no fixed limit
        // on concurrent requests.
        return Executors.newCachedThreadPool();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder b = super.onBind(intent);
        stopForeground(true);
        return b;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean o = super.onUnbind(intent);
        stopForeground(true);
        return o;
    }
}
