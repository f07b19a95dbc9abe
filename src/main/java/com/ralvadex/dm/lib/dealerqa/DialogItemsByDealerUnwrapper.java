/*
 * Unwraps a DmList response into its inner list with getList; loadDialogItems uses it for the
 * per-dealer dialog request.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

final class DialogItemsByDealerUnwrapper implements rx.functions.Func1
{
    private final static DialogItemsByDealerUnwrapper INSTANCE = new DialogItemsByDealerUnwrapper();

    private DialogItemsByDealerUnwrapper() { }

    public static rx.functions.Func1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object itemList)
    {
        return ((DmList) itemList).getList();
    }
}
