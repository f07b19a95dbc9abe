/*
 * Side-effect step in the road-assist stream that has the repository cache each list passing
 * through, including a list that itself came from the cache fallback.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.domain.RoadAssist;

import java.util.List;

import rx.functions.Action1;

final class CacheRoadAssistsAction implements Action1 {
    private final RoadAssistRepository repository;

    private CacheRoadAssistsAction(RoadAssistRepository repository) {
        this.repository = repository;
    }

    public static Action1 of(RoadAssistRepository repository) {
        return new CacheRoadAssistsAction(repository);
    }

    @Override
    public void call(Object o) {
        repository.cacheRoadAssists((List<RoadAssist>) o);
    }

}
