/*
 * A single Otto bus that delivers every event on the main thread: ThreadEnforcer.ANY turns off
 * Otto's own thread check, and post either delivers right away or sends the event to the main
 * Handler through MainThreadPoster.
 */
package com.ralvadex.dm.lib.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class MainThreadBus extends Bus {
    private static MainThreadBus instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadBus() {
        // ANY lets register and post be called from any thread; post keeps delivery on the main
        // thread.
        super(ThreadEnforcer.ANY);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MainThreadBus getInstance() {
        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    // Events posted from other threads are delivered on the main thread.
    @Override
    public void post(Object event) {
        // On the main thread delivery is synchronous; from other threads the event is queued and
        // the caller returns before delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(MainThreadPoster.create(this, event));
        }
    }
}
