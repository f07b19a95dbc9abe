package com.ralvadex.dm.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.ralvadex.dm.lib.network.DmRetrofitSpiceService;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper. Robolectric keeps the app's static fields from one test to the next while each test
 * gets a new Application and a new backend stand-in: the repositories' singletons would still hold
 * the ApiClient of an earlier test. They are dropped here so each test starts as the app does.
 * Also binds the RoboSpice service that screens started with spice on connect to.
 */
public final class FreshState {

    private FreshState() {
    }

    /** Drops the singletons that keep an ApiClient, so the next getInstance() builds them anew. */
    public static void reset() throws ReflectiveOperationException {
        for (String name : new String[] {"com.ralvadex.dm.lib.news.feed.NewsFeed",
                "com.ralvadex.dm.lib.presenter.data.UserRepository",
                "com.ralvadex.dm.lib.autoparts.ServiceRepository",
                "com.ralvadex.dm.lib.chat.ChatRepository",
                "com.ralvadex.dm.lib.dealerqa.DealerQaRepository"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Lets BaseActivity's SpiceManager bind DmRetrofitSpiceService as Android would. */
    public static void bindSpiceService() {
        DmRetrofitSpiceService service = Robolectric.setupService(DmRetrofitSpiceService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DmRetrofitSpiceService.class),
                service.onBind(new Intent()));
    }
}
