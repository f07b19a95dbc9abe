/*
 * Unwraps a DmList response into its inner list with getList; DealerQaRepository's dealers request
 * maps through it before DealersLoadedAction.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class DealersUnwrapper implements rx.functions.Func1
{
    private final static DealersUnwrapper INSTANCE = new DealersUnwrapper();

    private DealersUnwrapper() { }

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
