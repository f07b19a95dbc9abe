package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.DmList;

/**
 * Extracts the dialog list from the response that covers all dealers.
 */
final class DialogItemsUnwrapper implements rx.b.f
{
    private final static DialogItemsUnwrapper INSTANCE = new DialogItemsUnwrapper();

    private DialogItemsUnwrapper() { }

    public static rx.b.f getInstance()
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
