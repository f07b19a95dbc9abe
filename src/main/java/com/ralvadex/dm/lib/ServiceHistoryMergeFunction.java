package com.ralvadex.dm.lib;

import java.util.List;

import rx.b.g;

/**
 * Shared two-argument function that merges two lists with mergeLists; both inputs must be List.
 */
final class ServiceHistoryMergeFunction implements g {
    private static final ServiceHistoryMergeFunction instance = new ServiceHistoryMergeFunction();

    private ServiceHistoryMergeFunction() {
    }

    public static g getInstance() {
        return instance;
    }

    @Override
    public Object a(Object o, Object o2) {
        return ServiceHistoryActivity.mergeLists((List) o, (List) o2);
    }
}
