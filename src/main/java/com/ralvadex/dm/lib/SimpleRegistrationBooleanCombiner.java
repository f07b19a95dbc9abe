package com.ralvadex.dm.lib;

import rx.b.g;

/**
 * Stateless two-argument function, so one shared instance serves every subscription.
 */
final class SimpleRegistrationBooleanCombiner implements g {
    private static final SimpleRegistrationBooleanCombiner instance = new SimpleRegistrationBooleanCombiner();

    private SimpleRegistrationBooleanCombiner() {
    }

    public static g getInstance() {
        return instance;
    }

    @Override
    public Object a(Object t1, Object t2) {
        // Both inputs are cast to Boolean; any other type throws ClassCastException.
        return SimpleRegistrationActivity.combine((Boolean) t1, (Boolean) t2);
    }
}
