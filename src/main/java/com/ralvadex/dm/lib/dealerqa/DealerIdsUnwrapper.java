/*
 * Unwraps a DmList response into its inner list with getList. DealerRepository's
 * dealersByModelCache maps each model's dealer-id response through this shared singleton.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class DealerIdsUnwrapper implements rx.functions.Func1
{
    private final static DealerIdsUnwrapper INSTANCE = new DealerIdsUnwrapper();

    private DealerIdsUnwrapper() { }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object idList)
    {
        return ((DmList) idList).getList();
    }

}
