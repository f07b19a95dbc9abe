/*
 * Picks one dealer's brand ids out of the dealer-to-brand-ids map for
 * CreditRepository.getBrandsForDealer.
 */
package com.ralvadex.dm.lib.autoparts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class DealerBrandFilter implements Func1<Map<String, List<String>>, List<String>> {
    private final String dealerId;

    private DealerBrandFilter(String dealerId) {
        this.dealerId = dealerId;
    }

    public static Func1<Map<String, List<String>>, List<String>> create(String dealerId) {
        return new DealerBrandFilter(dealerId);
    }

    @Override
    public List<String> call(Map<String, List<String>> map) {
        List<String> result = map.get(dealerId);
        // A dealer absent from the map gets a new empty list, so the following brand filter yields
        // no brands instead of failing on null.
        if(result == null) {
            result = new ArrayList<>();
        }
        return result;
    }
}
