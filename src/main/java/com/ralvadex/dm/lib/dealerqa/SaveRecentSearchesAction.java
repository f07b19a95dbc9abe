/*
 * Writes each emitted string list to AppPrefs as the selected dealers. DealerRepository's
 * constructor subscribes it to recentSearches, so every emitted list persists.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.List;

final class SaveRecentSearchesAction implements rx.functions.Action1
{
    private final static SaveRecentSearchesAction INSTANCE = new SaveRecentSearchesAction();

    private SaveRecentSearchesAction() { }

    public static rx.functions.Action1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object searches)
    {
        AppPrefs.setDealersSelected(DmApplication.getAppContext(), (List<String>) searches);
    }
}
