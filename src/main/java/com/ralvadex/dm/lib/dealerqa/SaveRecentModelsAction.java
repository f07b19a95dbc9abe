package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.List;

/**
 * Stores each emitted list of recent models in preferences as the selected brands.
 */
final class SaveRecentModelsAction implements rx.b.b_2
{
    private final static SaveRecentModelsAction INSTANCE = new SaveRecentModelsAction();

    private SaveRecentModelsAction() { }

    public static rx.b.b_2 getInstance()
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
