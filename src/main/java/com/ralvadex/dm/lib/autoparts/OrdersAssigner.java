/*
 * Side effect on ServiceRepository.userOrdersObservable: each emitted order list is stored in the
 * repository's orders field, which getOrders then returns; it runs after observeOn, on the main
 * thread.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.Order;

import java.util.List;

import rx.functions.Action1;

final class OrdersAssigner implements Action1<List<Order>> {
    private final ServiceRepository service;

    private OrdersAssigner(ServiceRepository service) {
        this.service = service;
    }

    public static Action1<List<Order>> create(ServiceRepository service) {
        return new OrdersAssigner(service);
    }

    @Override
    public void call(List<Order> orders) {
        service.orders = orders;
    }
}
