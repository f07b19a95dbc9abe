/*
 * Unwraps a DmList response into its inner list with getList; it is the first map step of
 * DealerRepository's servicesState chain, before DealerServicesMapper.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class DealerServicesUnwrapper implements rx.functions.Func1
{
    private final static DealerServicesUnwrapper INSTANCE = new DealerServicesUnwrapper();

    private DealerServicesUnwrapper() { }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object dmListDealerService)
    {
        return ((DmList) dmListDealerService).getList();
    }
}
