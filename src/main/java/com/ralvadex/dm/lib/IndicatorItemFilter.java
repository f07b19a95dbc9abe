/*
 * Shared stateless Predicate that casts each item to IndicatorItem and accepts it only when
 * IndicatorsNewActivity.IndicatorsFilter.matchesColor returns true for it.
 */
package com.ralvadex.dm.lib;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.domain.IndicatorItem;

final class IndicatorItemFilter implements Predicate {
    private static final IndicatorItemFilter INSTANCE = new IndicatorItemFilter();

    private IndicatorItemFilter() {

    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean apply(final Object v) {
        return IndicatorsNewActivity.IndicatorsFilter.matchesColor((IndicatorItem) v);
    }
}
