/*
 * Re-posts one event on the main Handler; since it runs on the main looper, MainThreadBus.post
 * then delivers the event directly.
 */
package com.ralvadex.dm.lib.bus;

final class MainThreadPoster implements Runnable {
    private final Object event;
    private final MainThreadBus bus;

    private MainThreadPoster(MainThreadBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }

    public static Runnable create(MainThreadBus bus, Object event) {
        return new MainThreadPoster(bus, event);
    }

    @Override
    public void run() {
        bus.post(event);
    }
}
