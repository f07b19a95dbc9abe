/*
 * Runs the start of the app against a fresh BackendStub, which is created before each test and
 * stopped after it. The splash test advances looper time in two steps to bracket the splash delay,
 * then follows to the news screen and reads the titles out of its list adapter. Another test
 * compares the application's API base URL with the stub's address. The bottom-menu test builds a
 * new news activity for each tab and toggles the static mono-dealer flag, restoring it whatever
 * the outcome.
 */
package com.ralvadex.dm.kmr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListAdapter;

import com.ralvadex.dm.lib.DealerInfoActivity;
import com.ralvadex.dm.lib.DealersActivity;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.adapters.NewsListAdapter;
import com.ralvadex.dm.lib.domain.NewsItem;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.backend.BackendStub;

/** The start: the splash opens the news feed, which shows what the backend serves; the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Walks the adapter in list order and keeps only the preview titles; rows whose NewsPreview is
     * null add nothing, so an empty feed gives an empty list.
     */
    private static List<String> feedTitles(NewsActivity news) {
        StickyListHeadersListView list = news.findViewById(R.id.NewsListFragment_List);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            NewsItem item = ((NewsListAdapter.NewsListItem) adapter.getItem(i)).getNews();
            if (item.NewsPreview != null) {
                titles.add(item.NewsPreview.title);
            }
        }
        return titles;
    }

    @Test
    public void splashOpensNewsFeedWithTheBackendsNews() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started after 500 ms, but the news has started after 1.5 s in total, so the
        // splash delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NewsActivity news = Screens.follow(splash, NewsActivity.class);
        // Back on the news leaves the app: the splash is kept out of the back stack.
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        List<String> titles = feedTitles(news);
        // The failure message is the whole title list, so a failing run shows what the feed did
        // hold.
        assertTrue(titles.toString(), titles.contains("Winter tyres fitting week"));
        assertTrue(titles.toString(), titles.contains("The new crossover arrives"));
    }

    @Test
    public void applicationTalksToTheConfiguredBackend() {
        assertEquals("http://" + backend.address() + "/api/v4",
                ((DmApplication) DmApplication.getAppContext()).getApiClient().getBaseUrl());
    }

    @Test
    public void bottomMenuRoutesEachTab() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The service tab starts ServiceActivity and finishes the news screen, so tabs replace
        // each other instead of stacking.
        news.findViewById(R.id.BottomMenu_Service).performClick();
        assertEquals(ServiceActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        assertTrue(news.isFinishing());

        // A new activity is used for each case, because the first one is finishing and its started
        // intent has already been taken.
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The flag is static, so finally restores it; otherwise the third case and later tests
        // would still see a mono-dealer app.
        AppConfig.isMonoDealer = true;
        try {
            again.findViewById(R.id.BottomMenu_Dealers).performClick();
            Intent next = shadowOf(again).getNextStartedActivity();
            assertEquals(DealerInfoActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            AppConfig.isMonoDealer = false;
        }
        NewsActivity third = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // With the default flag, the dealers tab opens the dealer list instead of a single
        // dealer's info.
        third.findViewById(R.id.BottomMenu_Dealers).performClick();
        assertEquals(DealersActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }
}
