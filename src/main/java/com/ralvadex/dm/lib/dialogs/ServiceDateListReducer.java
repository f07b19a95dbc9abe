/*
 * Stateless two-argument Rx function that takes a list of dealer time periods and one more period
 * and returns whatever the static ServiceDateDialog.listWithTimePeriod returns; one shared
 * instance from getInstance serves all callers.
 */
package com.ralvadex.dm.lib.dialogs;

import com.ralvadex.dm.lib.domain.DealerTimePeriod;

import java.util.List;

final class ServiceDateListReducer implements rx.functions.Func2<List<DealerTimePeriod>, DealerTimePeriod, List<DealerTimePeriod>> {

    private static final ServiceDateListReducer instance =
            new ServiceDateListReducer();

    private ServiceDateListReducer() {
    }

    public static rx.functions.Func2<List<DealerTimePeriod>, DealerTimePeriod, List<DealerTimePeriod>> getInstance() {
        return instance;
    }

    @Override
    public List<DealerTimePeriod> call(List<DealerTimePeriod> dealerTimePeriods, DealerTimePeriod dealerTimePeriod) {
        return ServiceDateDialog.listWithTimePeriod(dealerTimePeriods, dealerTimePeriod);
    }
}
