/*
 * Final step of the road-assist stream that stores each sorted list in the repository field
 * returned by getRoadAssists. It runs after the hop to the main thread.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.domain.RoadAssist;

import java.util.List;

import rx.functions.Action1;

final class StoreRoadAssistsAction implements Action1 {
    private final RoadAssistRepository repository;

    private StoreRoadAssistsAction(RoadAssistRepository repository) {
        this.repository = repository;
    }

    public static Action1 of(RoadAssistRepository repository) {
        return new StoreRoadAssistsAction(repository);
    }

    @Override
    public void call(Object o) {
        repository.roadAssists = (List<RoadAssist>) o;
    }

}
