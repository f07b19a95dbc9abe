package com.ralvadex.dm.lib.chat;

import java.lang.reflect.Field;

/**
 * Test helper. Robolectric keeps static fields from one test to the next while each test gets a
 * new Application and a new backend stand-in, so the singletons that hold an ApiClient (or the
 * MultiGO client) of an earlier test are dropped; the next getInstance() builds them as the app does.
 */
public final class Fresh {

    private Fresh() {
    }

    public static void reset() throws ReflectiveOperationException {
        for (String name : new String[] {"com.ralvadex.dm.lib.chat.ChatRepository",
                "com.ralvadex.dm.lib.dealerqa.DealerQaRepository",
                "com.ralvadex.dm.lib.presenter.data.UserRepository",
                "com.ralvadex.dm.lib.roadassist.RoadAssistRepository",
                "com.ralvadex.dm.lib.gasstation.GasStationManager"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
