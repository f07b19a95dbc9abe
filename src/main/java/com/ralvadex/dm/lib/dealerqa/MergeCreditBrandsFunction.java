/*
 * Zip combiner that sets credit brands on each dealer whose id is a key in the map, then returns
 * the same list object, so the dealers are changed in place.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;
import java.util.Map;

final class MergeCreditBrandsFunction implements rx.functions.Func2
{
    private final static MergeCreditBrandsFunction INSTANCE = new MergeCreditBrandsFunction();

    private MergeCreditBrandsFunction() { }

    public static rx.functions.Func2 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object list, Object map)
    {
        List<Dealer> dealers = (List<Dealer>) list;
        Map<String, List> brands = (Map<String, List>) map;

        for (Dealer dealer : dealers) {
            // Dealers missing from the map keep whatever credit brands they already had.
            if (brands.containsKey(dealer.dealerId)) {
                dealer.setCreditBrands(brands.get(dealer.dealerId));
            }
        }

        return dealers;
    }
}
