/*
 * Unwraps the list of order states from a DmList response for ServiceRepository.getOrdersHistory;
 * one stateless instance is shared by every caller.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.State;

import java.util.List;

import rx.functions.Func1;

final class OrdersHistoryListExtractor implements Func1<DmList<State>, List<State>> {
    private static final OrdersHistoryListExtractor instance = new OrdersHistoryListExtractor();

    private OrdersHistoryListExtractor() {
    }

    public static Func1<DmList<State>, List<State>> getInstance() {
        return instance;
    }

    @Override
    public List<State> call(DmList<State> dmList) {
        return dmList.getList();
    }
}
