/*
 * Turns one dealer list into an observable that emits a single filtered list.
 * DealerRepository.loadDealersWithCreditBrands uses it in flatMap after credit brands have been
 * merged into each dealer.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

final class DealerBrandFilter implements rx.functions.Func1
{
    final private List brandIds;

    private DealerBrandFilter(List brandIds)
    {
        this.brandIds = brandIds;
    }

    public static rx.functions.Func1 create(List brandIds)
    {
        return new DealerBrandFilter(brandIds);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object list)
    {
        // Each dealer must pass DealerExtractor and then DealerListFilter, built from the stored
        // brand ids; toList gathers the survivors, so the result is an empty list when none pass.
        return rx.Observable.from((List<Dealer>) list)
                .filter(DealerExtractor.getInstance())
                .filter(DealerListFilter.create(brandIds))
                .toList();
    }
}
