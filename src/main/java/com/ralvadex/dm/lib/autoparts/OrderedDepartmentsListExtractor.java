/*
 * Unwraps the ordered-department list from a DmList response for
 * ServiceRepository.orderedDepartmentsObservable; the single stateless instance is returned by
 * getInstance to every caller.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.OrderedDepartment;

import java.util.List;

import rx.functions.Func1;

final class OrderedDepartmentsListExtractor implements Func1<DmList<OrderedDepartment>, List<OrderedDepartment>> {
    private static final OrderedDepartmentsListExtractor instance = new OrderedDepartmentsListExtractor();

    private OrderedDepartmentsListExtractor() {
    }

    public static Func1<DmList<OrderedDepartment>, List<OrderedDepartment>> getInstance() {
        return instance;
    }

    @Override
    public List<OrderedDepartment> call(DmList<OrderedDepartment> dmList) {
        return dmList.getList();
    }
}
