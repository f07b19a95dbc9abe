/*
 * Orders road assists ascending by their order field through subtraction. Example: order 2
 * compared with 5 gives -3, so the first entry sorts earlier.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.domain.RoadAssist;

import java.util.Comparator;

final class RoadAssistOrderComparator implements Comparator {
    private final static RoadAssistOrderComparator INSTANCE = new RoadAssistOrderComparator();

    private RoadAssistOrderComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return ((RoadAssist) lhs).order - ((RoadAssist) rhs).order;
    }
}
