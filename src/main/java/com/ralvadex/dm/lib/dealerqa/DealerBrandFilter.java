package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

/**
 * Holds the requested brand ids and narrows a dealer list to them. The list is passed through to
 * DealerListFilter unchanged.
 */
final class DealerBrandFilter implements rx.b.f
{
    final private List brandIds;

    private DealerBrandFilter(List brandIds)
    {
        this.brandIds = brandIds;
    }

    public static rx.b.f create(List brandIds)
    {
        return new DealerBrandFilter(brandIds);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object list)
    {
        return rx.b_2.a((List<Dealer>) list)
                .a(DealerExtractor.getInstance())
                .a(DealerListFilter.create(brandIds))
                .k();
    }
}
