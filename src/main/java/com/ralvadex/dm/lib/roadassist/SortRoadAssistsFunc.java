/*
 * Map step that sorts the incoming list in place with RoadAssistOrderComparator and returns the
 * same list object rather than a copy. Collections.sort is stable, so entries with equal order
 * keep their incoming relative order.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.domain.RoadAssist;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

final class SortRoadAssistsFunc implements Func1 {
    private final static SortRoadAssistsFunc INSTANCE = new SortRoadAssistsFunc();

    private SortRoadAssistsFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        List<RoadAssist> roadAssists = (List<RoadAssist>) o;

        Collections.sort(roadAssists, RoadAssistOrderComparator.getInstance());

        return roadAssists;
    }
}
