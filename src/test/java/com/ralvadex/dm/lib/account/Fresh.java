package com.ralvadex.dm.lib.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ralvadex.dm.lib.network.DmRetrofitSpiceService;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: forgets the app's repository singletons, which keep the API client (and so the
 * address of the backend stand-in) of the test that made them.
 */
final class Fresh {
    private static final String[] SINGLETONS = {
            "com.ralvadex.dm.lib.presenter.data.UserRepository",
            "com.ralvadex.dm.lib.presenter.vehicle.VehicleManager",
            "com.ralvadex.dm.lib.autoparts.ServiceRepository",
            "com.ralvadex.dm.lib.chat.ChatRepository",
            "com.ralvadex.dm.lib.news.feed.NewsFeed",
            "com.ralvadex.dm.lib.dealerqa.DealerRepository",
    };

    private Fresh() {
    }

    static void singletons() throws Exception {
        spice();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Lets screens with a network manager bind the request service, as Android would. */
    private static void spice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DmRetrofitSpiceService.class),
                Robolectric.setupService(DmRetrofitSpiceService.class).onBind(new Intent()));
    }

    /** The same in the middle of a test: what is loaded next comes from the backend again. */
    static void reset() {
        try {
            singletons();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
