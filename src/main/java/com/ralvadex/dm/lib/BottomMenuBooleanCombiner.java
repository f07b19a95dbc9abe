package com.ralvadex.dm.lib;

import rx.b.g;

/**
 * Shared stateless combiner for two Boolean streams; the combining rule lives in the activity.
 */
final class BottomMenuBooleanCombiner implements g {
    private static final BottomMenuBooleanCombiner instance = new BottomMenuBooleanCombiner();

    private BottomMenuBooleanCombiner() {
    }

    public static g getInstance() {
        return instance;
    }

    @Override
    public Object a(Object t1, Object t2) {
        return BottomMenuFragmentActivity.combine((Boolean) t1, (Boolean) t2);
    }
}
