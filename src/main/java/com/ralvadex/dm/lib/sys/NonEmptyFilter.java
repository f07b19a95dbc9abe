/*
 * Stateless singleton Func1 that maps a Set to Boolean true when it has at least one element;
 * ReviewableStore uses it in map rather than filter.
 */
package com.ralvadex.dm.lib.sys;

import java.util.Set;

import rx.functions.Func1;

final class NonEmptyFilter implements Func1 {

    private static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

    private NonEmptyFilter() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object o) {
        return !((Set) o).isEmpty();
    }
}
