/*
 * Walks the app from its launcher screen to the news feed and saves a picture of each screen. The
 * backend stub is started first, because Screens.backend also points the configuration at it
 * before any activity exists. The splash is built and drawn, one second of main-looper time is run
 * so its delayed start fires, and then the activity it started is opened and drawn. The backend is
 * stopped in finally, so a failed step never leaves it running.
 */
package com.ralvadex.dm.kmr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvadex.dm.lib.NewsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.BackendStub;

/**
 * The start command (see README): launches the launcher activity in Robolectric against the
 * backend stand-in, lets the splash timer run out and writes a PNG of each screen it reaches to
 * target/screens. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = Screens.backend();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Screens.shot(splash, "01-splash");
            // Moves the paused main looper's clock forward so the splash's delayed launch runs;
            // without this, follow finds no started intent and throws an AssertionError.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            NewsActivity news = Screens.follow(splash, NewsActivity.class);
            Screens.shot(news, "02-news");
        } finally {
            backend.stop();
        }
    }
}
