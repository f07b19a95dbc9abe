/*
 * Unwraps a DmList response into its inner list with getList; DealerRepository's dealerSalesCache
 * maps each dealer's sales response through this singleton.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class DealerSalesUnwrapper implements rx.functions.Func1
{
    private final static DealerSalesUnwrapper INSTANCE = new DealerSalesUnwrapper();

    private DealerSalesUnwrapper() { }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object saleList)
    {
        return ((DmList) saleList).getList();
    }

}
