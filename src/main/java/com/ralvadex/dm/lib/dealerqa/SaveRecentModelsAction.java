/*
 * Writes each emitted string list to AppPrefs as the selected brands. DealerRepository's
 * constructor subscribes it to recentModels, so every update persists.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.List;

final class SaveRecentModelsAction implements rx.functions.Action1
{
    private final static SaveRecentModelsAction INSTANCE = new SaveRecentModelsAction();

    private SaveRecentModelsAction() { }

    public static rx.functions.Action1 getInstance()
    {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object models)
    {
        AppPrefs.setBrandsSelected(DmApplication.getAppContext(), (List<String>) models);
    }
}
