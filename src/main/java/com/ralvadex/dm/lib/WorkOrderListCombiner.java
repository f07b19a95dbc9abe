/*
 * Shared, stateless two-input RxJava function that casts both inputs to raw Lists and returns
 * WorkOrderActivity.combineLists for them, with the first list first.
 */
package com.ralvadex.dm.lib;

import java.util.List;

import rx.functions.Func2;

final class WorkOrderListCombiner implements Func2 {
    private static final WorkOrderListCombiner instance = new WorkOrderListCombiner();

    private WorkOrderListCombiner() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object t1, Object t2) {
        return WorkOrderActivity.combineLists((List) t1, (List) t2);
    }
}
