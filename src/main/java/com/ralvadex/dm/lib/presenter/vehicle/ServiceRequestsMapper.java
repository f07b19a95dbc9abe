/*
 * A single shared, stateless function that casts a service request history response to DmList and
 * returns its inner list for ServiceRequestsAction.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.domain.DmList;

import rx.functions.Func1;

final class ServiceRequestsMapper implements Func1 {
    private static final ServiceRequestsMapper INSTANCE = new ServiceRequestsMapper();

    private ServiceRequestsMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList) o).getList();
    }
}
