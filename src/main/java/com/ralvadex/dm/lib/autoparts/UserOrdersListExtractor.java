/*
 * Unwraps the order list from a DmList response for ServiceRepository.userOrdersObservable, ahead
 * of OrdersAssigner; one stateless instance is shared.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.Order;

import java.util.List;

import rx.functions.Func1;

final class UserOrdersListExtractor implements Func1<DmList<Order>, List<Order>> {
    private static final UserOrdersListExtractor instance = new UserOrdersListExtractor();

    private UserOrdersListExtractor() {
    }

    public static Func1<DmList<Order>, List<Order>> getInstance() {
        return instance;
    }

    @Override
    public List<Order> call(DmList<Order> dmList) {
        return dmList.getList();
    }
}
