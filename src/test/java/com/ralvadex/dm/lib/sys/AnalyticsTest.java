/*
 * Checks that usage events reach Mixpanel's local event queue only after a tracked screen has
 * switched tracking on. Each test gets a backend from Screens and switches the shared tracker off
 * both before and after, so no test inherits another's tracking state. Events are stored by a
 * background worker, so the queued helper polls Mixpanel's SQLite file and collects one property
 * of every event with a given name.
 */
package com.ralvadex.dm.lib.sys;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.OrderCallActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStub;

/** Usage analytics: the screens' events reach Mixpanel (its local event queue) only while tracking is on. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = Screens.backend("requests");
        // as in a new process: no screen has set the tracker up yet (the singleton outlives a test)
        AnalyticsTracker.instance.setEnabled(false);
    }

    @After
    public void disable() {
        // The test turns tracking on through a screen, so it is switched off again here, and the
        // backend's server is stopped.
        AnalyticsTracker.instance.setEnabled(false);
        backend.stop();
    }

    /** The PROPERTY of the queued EVENTs, waiting for Mixpanel's worker to store them. */
    private static List<String> queued(String eventName, String property, int expected) throws Exception {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel");
        List<String> values = new ArrayList<>();
        // Polls up to 100 rounds of 50 ms, about five seconds, until at least expected values are
        // found. On timeout it returns the last read, so the assertion shows what was queued
        // instead of hanging.
        for (int i = 0; i < 100 && values.size() < expected; i++) {
            Thread.sleep(50);
            // Each round rereads the whole table, so earlier results are cleared rather than added
            // to.
            values.clear();
            if (!db.exists()) {
                continue;
            }
            SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor c = sql.rawQuery("SELECT data FROM events", null)) {
                while (c.moveToNext()) {
                    org.json.JSONObject event = new org.json.JSONObject(c.getString(0));
                    if (eventName.equals(event.getString("event"))) {
                        values.add(event.getJSONObject("properties").getString(property));
                    }
                }
            } catch (android.database.sqlite.SQLiteException notYetCreated) {
                // The file can exist before its events table does; a partial read is dropped and
                // the next round tries again.
                values.clear();
            } finally {
                sql.close();
            }
        }
        return values;
    }

    @Test
    public void theFirstScreenSwitchesTrackingOnAndItsEventsReachMixpanel() throws Exception {
        // This call is made before any screen has switched tracking on, so it must not be queued;
        // the check below expects only the second number.
        Analytics.trackCall("+7 900 000-00-01");
        // a tracked screen: BaseActivity.onCreate sets the tracker up, the screen reports its opening
        Robolectric.buildActivity(OrderCallActivity.class).setup();
        Analytics.trackCall("+7 900 000-00-02");
        assertEquals(List.of("Callback"), queued("ScreenOpened", "Type", 1));
        assertEquals(List.of("+7 900 000-00-02"), queued("Call", "Phone", 1));
    }
}
