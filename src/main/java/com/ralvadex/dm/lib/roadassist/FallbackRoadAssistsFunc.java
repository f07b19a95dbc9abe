/*
 * Error handler that replaces a failed road-assist request with a copy of the cached list,
 * ignoring the throwable, so the stream emits data instead of failing. A null cache result fails
 * in the ArrayList copy.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.domain.RoadAssist;

import java.util.ArrayList;

import rx.functions.Func1;

final class FallbackRoadAssistsFunc implements Func1 {
    private final RoadAssistRepository repository;

    private FallbackRoadAssistsFunc(RoadAssistRepository repository) {
        this.repository = repository;
    }

    public static Func1 of(RoadAssistRepository repository) {
        return new FallbackRoadAssistsFunc(repository);
    }

    @Override
    public Object call(Object throwable) {
        return new ArrayList<RoadAssist>(repository.loadCachedRoadAssists());
    }
}
