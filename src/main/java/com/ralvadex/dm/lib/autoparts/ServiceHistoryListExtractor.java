/*
 * Unwraps the history item list from a DmList response for the service history store built in
 * ServiceRepository's constructor; one stateless instance is shared.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.UserHistoryItem;

import java.util.List;

import rx.functions.Func1;

final class ServiceHistoryListExtractor implements Func1<DmList<UserHistoryItem>, List<UserHistoryItem>> {
    private static final ServiceHistoryListExtractor instance = new ServiceHistoryListExtractor();

    private ServiceHistoryListExtractor() {
    }

    public static Func1<DmList<UserHistoryItem>, List<UserHistoryItem>> getInstance() {
        return instance;
    }

    @Override
    public List<UserHistoryItem> call(DmList<UserHistoryItem> dmList) {
        return dmList.getList();
    }
}
