/*
 * Captures a BaseActivity and three float offsets so that applyChatButtonPosition can be called
 * with them later, each time run is invoked, on whichever thread invokes it.
 */
package com.ralvadex.dm.lib;

final class ScrollRunnable implements Runnable {
    private final BaseActivity host;
    /**
     * The three offsets are fixed at creation and passed on in x, y, z order.
     */
    private final float deltaX;
    private final float deltaY;
    private final float deltaZ;

    private ScrollRunnable(BaseActivity host, float deltaX, float deltaY, float deltaZ) {
        this.host = host;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;
    }

    public static Runnable create(BaseActivity host, float deltaX, float deltaY, float deltaZ) {
        return new ScrollRunnable(host, deltaX, deltaY, deltaZ);
    }

    @Override
    public void run() {
        host.applyChatButtonPosition(deltaX, deltaY, deltaZ);
    }
}
