/*
 * Tests the RxJava 1 sharing helpers with counters that record how often the underlying Observable
 * runs. Each assertion therefore shows both the value and whether a fetch was repeated.
 */
package com.ralvadex.dm.lib.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.schedulers.Schedulers;

/** The shared-fetch helpers the repositories rest on: KeyedCache, SingleFlight, ReplayValue. */
@RunWith(RobolectricTestRunner.class)
public class RxCacheTest {

    @Test
    public void keyedCacheFetchesOncePerKeyAndKeepsTheResult() {
        AtomicInteger fetches = new AtomicInteger();
        // Schedulers.immediate keeps the work on the calling thread. The key plus a running count
        // makes a1 the first fetch of a, and b2 the second fetch overall.
        KeyedCache<String, String> cache = new KeyedCache<>(
                key -> Observable.fromCallable(() -> key + fetches.incrementAndGet()), Schedulers.immediate());
        assertEquals("a1", cache.get("a").toBlocking().single());
        assertEquals("a1", cache.get("a").toBlocking().single());
        assertSame(cache.get("a"), cache.get("a"));
        assertEquals("b2", cache.get("b").toBlocking().single());
        assertEquals(2, fetches.get());
    }

    @Test
    public void failedFetchIsNotKeptSoTheNextSubscriberRetries() {
        AtomicInteger fetches = new AtomicInteger();
        Observable<String> shared = SingleFlight.share(Observable.fromCallable(() -> {
            if (fetches.incrementAndGet() == 1) {
                throw new IllegalStateException("offline");
            }
            return "ok";
        }));
        try {
            shared.toBlocking().single();
        } catch (IllegalStateException expected) {
            // the first run fails
        }
        // The failure was not kept, so this subscription runs the source again and fetches reaches
        // 2.
        assertEquals("ok", shared.toBlocking().single());
        assertEquals(2, fetches.get());
    }

    @Test
    public void replayValueLoadsOnceThenFollowsSetValues() {
        AtomicInteger loads = new AtomicInteger();
        ReplayValue<String> value = new ReplayValue<>(Observable.fromCallable(() -> "loaded" + loads.incrementAndGet()));
        assertEquals("loaded1", value.getFirst().toBlocking().single());
        assertEquals("loaded1", value.getValue());
        // After setValue, getFirst emits the set value with no second load, so loads stays 1.
        value.setValue("changed");
        assertEquals("changed", value.getFirst().toBlocking().single());
        assertEquals(1, loads.get());
    }
}
