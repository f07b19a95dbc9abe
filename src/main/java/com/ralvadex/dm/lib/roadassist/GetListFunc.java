/*
 * Map step that unwraps the server's DmList of road assists into its plain list. It holds no
 * state, so one shared instance is used.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.RoadAssist;

import rx.functions.Func1;

final class GetListFunc implements Func1 {
    private final static GetListFunc INSTANCE = new GetListFunc();

    private GetListFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((DmList<RoadAssist>) o).getList();
    }
}
