/*
 * Turns the dealer brand-id response into a map from dealer id to that dealer's brand ids, which
 * CreditRepository builds once and caches in brandIdsByDealer.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.CreditBrandsItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class CreditBrandIdsMapper implements Func1<List<CreditBrandsItem>, Map<String, List<String>>> {
    private static final CreditBrandIdsMapper instance = new CreditBrandIdsMapper();

    private CreditBrandIdsMapper() {
    }

    public static Func1<List<CreditBrandsItem>, Map<String, List<String>>> getInstance() {
        return instance;
    }

    @Override
    public Map<String, List<String>> call(List<CreditBrandsItem> items) {
        final Map<String, List<String>> result = new HashMap<>();
        // If two items share a dealerId, the later one wins: [(d1,[a]),(d1,[b])] yields {d1:[b]}.
        // An empty input gives an empty map.
        for (CreditBrandsItem item : items) {
            result.put(item.dealerId, item.brandIds);
        }
        return result;
    }
}
