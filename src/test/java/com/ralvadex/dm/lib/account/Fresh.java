package com.ralvadex.dm.lib.account;

import java.lang.reflect.Field;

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
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
