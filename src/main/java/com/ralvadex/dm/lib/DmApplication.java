/*
 * Application object that starts the process and hands out shared services. onCreate stores the
 * instance for the static accessors, fills AppConfig from the raw config XML, then refreshes
 * caches for a registered user. The HTTP client, API client, database, image cache and loader,
 * push handler and tracker are each created lazily on first request under the instance or class
 * lock and then reused, so every caller shares one of each. The API client depends on both the
 * shared HTTP client and the AppConfig values, so it must not be requested before readConfig has
 * run.
 */
package com.ralvadex.dm.lib;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.ServerConfig;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.AnalyticsTracker;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPreferences;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.ConfigXmlHandler;
import com.ralvadex.dm.lib.sys.DatabaseManager;
import com.ralvadex.dm.lib.sys.ImageCacheManager;
import com.ralvadex.dm.lib.sys.PushNotifier;
import com.ralvadex.dm.lib.sys.UnsafeSsl;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The application: reads the app's configuration into AppConfig on start and holds the
 * process-wide state its users ask for.
 */
public class DmApplication extends Application {

    /**
     * Set in onCreate; before that, getInstance returns null and getAppContext throws.
     */
    private static DmApplication instance;
    /**
     * A plain static field without locking, read and written through getCity and setCity.
     */
    private static City city;
    private static OkHttpClient httpClient;

    /**
     * The id of this installation once AppUtils.getUuid has read or made it.
     */
    public static String deviceUuid;

    private ApiClient apiClient;
    private DatabaseManager databaseManager;
    private ImageCacheManager imageCacheManager;
    private AppPreferences imageLoader;
    private boolean trackerReady;
    private PushNotifier pushNotifier;
    /**
     * Empty until the server's configuration is loaded, so its fields read as their defaults.
     */
    private ServerConfig serverConfig = new ServerConfig();
    /**
     * True while one of the app's screens is in the foreground.
     */
    private volatile boolean initialized;

    public static DmApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static City getCity() {
        return city;
    }

    public static void setCity(City city) {
        DmApplication.city = city;
    }

    /**
     * The HTTP client all requests share: 15 s to connect, 20 s to read.
     */
    public static synchronized OkHttpClient getHttpClient() {
        // Built once under the class lock; its timeouts then hold for every request through this
        // client.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(15L, TimeUnit.SECONDS);
            httpClient.setReadTimeout(20L, TimeUnit.SECONDS);
            if (AppConfig.trusAll) {
                UnsafeSsl.disableCertificateChecks(httpClient);
            }
        }
        return httpClient;
    }

    /**
     * The client of the dealer backend at AppConfig.apiUrl (https in production builds).
     */
    public synchronized ApiClient getApiClient() {
        if (apiClient == null) {
            // Scheme and host are read on the first call and kept, so a later change to AppConfig
            // does not reach an existing client.
            String scheme = AppConfig.isProduction ? "https" : "http";
            // Passing the shared HTTP client gives API calls the same timeouts; "api/v4" is the
            // path prefix handed to ApiClient.
            apiClient = new ApiClient(this, scheme, AppConfig.apiUrl, "api/v4", getHttpClient());
        }
        return apiClient;
    }

    /**
     * The response cache database.
     */
    public synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(this);
        }
        return databaseManager;
    }

    /**
     * The bitmap files kept on external storage.
     */
    public synchronized ImageCacheManager getImageCacheManager() {
        if (imageCacheManager == null) {
            imageCacheManager = new ImageCacheManager();
        }
        return imageCacheManager;
    }

    /**
     * The image loader of the LoadingImageViews, backed by the bitmap file cache.
     */
    public synchronized AppPreferences getDataManager() {
        if (imageLoader == null) {
            // Asking for the loader also creates the image cache manager if it does not exist yet.
            imageLoader = new AppPreferences(getImageCacheManager());
        }
        return imageLoader;
    }

    public MainThreadBus getEventBus() {
        return MainThreadBus.getInstance();
    }

    /**
     * Handles a push whose data came as the intent's extras: history marks, calendar entries and a
     * notification that opens the push's screen (PushNotifier). Called on the push service's
     * worker thread, as PushNotifier makes blocking requests. A null resolver means the app's own.
     */
    public void handleIntent(Intent intent, ContentResolver contentResolver) {
        // Only the creation of the notifier is locked; processIntent below runs outside the lock,
        // so two pushes can be processed at the same time.
        synchronized (this) {
            if (pushNotifier == null) {
                pushNotifier = new PushNotifier(this);
            }
        }
        // Callers may pass a resolver of their own; null falls back to this application's
        // resolver.
        pushNotifier.processIntent(intent, contentResolver != null ? contentResolver : getContentResolver());
    }

    /**
     * The analytics tracker, set up and switched on on first use (the first screen's onCreate).
     */
    public synchronized AnalyticsTracker getTracker() {
        // The flag makes init and setEnabled run once per process, however many screens ask.
        if (!trackerReady) {
            AnalyticsTracker.instance.init(this);
            AnalyticsTracker.instance.setEnabled(true);
            trackerReady = true;
        }
        return AnalyticsTracker.instance;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public ServerConfig getAppSettings() {
        // Another name for getServerConfig; it returns the same object.
        return getServerConfig();
    }

    /**
     * A null config (an empty or unreadable answer) keeps the one there is.
     */
    public void setServerConfig(ServerConfig serverConfig) {
        if (serverConfig != null) {
            this.serverConfig = serverConfig;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so readConfig, refreshAllCaches and anything they call can use getInstance and
        // getAppContext.
        instance = this;
        // Runs before the cache refresh because getApiClient reads AppConfig.apiUrl and
        // AppConfig.isProduction.
        readConfig();
        // A signed-in user's profile, cars and loyalty cards load on start, as after a login.
        if (AppUtils.isRegistrationComplete(this)) {
            AppUtils.refreshAllCaches(this);
        }
    }

    // Copies the tags of res/raw/config.xml into AppConfig.
    private void readConfig() {
        // try-with-resources closes the raw resource stream whether parsing succeeds or fails.
        try (InputStream in = getResources().openRawResource(R.raw.config)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // ConfigXmlHandler receives the SAX events and copies the values into AppConfig.
            reader.setContentHandler(new ConfigXmlHandler());
            reader.parse(new InputSource(in));
        } catch (Exception e) {
            // Any read or parse failure is rethrown unchecked, so application start fails instead
            // of running with unset AppConfig values.
            throw new IllegalStateException("The app's configuration can't be read", e);
        }
    }
}
