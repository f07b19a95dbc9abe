/*
 * Unwraps a DmList response into its inner list with getList; DealerRepository's dealersState
 * applies it to the full dealer request.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class DealersListUnwrapper implements rx.functions.Func1 {
    private final static DealersListUnwrapper INSTANCE = new DealersListUnwrapper();

    private DealersListUnwrapper() { }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object dmListDealer)
    {
        return ((DmList) dmListDealer).getList();
    }
}
