/*
 * A single shared, stateless function that casts a plan service request history response to DmList
 * and returns its inner list for PlanRequestsAction.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class PlanRequestsMapper implements Func1 {
    private static final PlanRequestsMapper INSTANCE = new PlanRequestsMapper();

    private PlanRequestsMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
