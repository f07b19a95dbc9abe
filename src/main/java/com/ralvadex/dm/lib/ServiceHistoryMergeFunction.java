/*
 * Singleton Func2 with no state that casts both inputs to List and returns
 * ServiceHistoryActivity.mergeLists of the two, for Rx operators that take a Func2.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func2;

final class ServiceHistoryMergeFunction implements Func2 {
    private static final ServiceHistoryMergeFunction instance = new ServiceHistoryMergeFunction();

    private ServiceHistoryMergeFunction() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o2) {
        return ServiceHistoryActivity.mergeLists((List) o, (List) o2);
    }
}
