/*
 * Unwraps a DmList response into its inner list with getList; DealerQaRepository's thread request
 * maps through it before ThreadItemsAssigner.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class ThreadItemsUnwrapper implements rx.functions.Func1
{
    private final static ThreadItemsUnwrapper INSTANCE = new ThreadItemsUnwrapper();

    private ThreadItemsUnwrapper() { }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object dmListThreadItem)
    {
        return ((DmList) dmListThreadItem).getList();
    }
}
