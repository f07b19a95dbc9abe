package com.ralvadex.dm.lib.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvadex.dm.lib.DmApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage analytics: the screens' events reach Mixpanel (its local event queue) only while tracking is on. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @After
    public void disable() {
        AnalyticsTracker.instance.setEnabled(false);
    }

    /** The "Phone" of the queued "Call" events, waiting for Mixpanel's worker to store them. */
    private static List<String> queuedCalls(int expected) throws Exception {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel");
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < 100 && phones.size() < expected; i++) {
            Thread.sleep(50);
            phones.clear();
            if (!db.exists()) {
                continue;
            }
            SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor c = sql.rawQuery("SELECT data FROM events", null)) {
                while (c.moveToNext()) {
                    org.json.JSONObject event = new org.json.JSONObject(c.getString(0));
                    if ("Call".equals(event.getString("event"))) {
                        phones.add(event.getJSONObject("properties").getString("Phone"));
                    }
                }
            } catch (android.database.sqlite.SQLiteException notYetCreated) {
                phones.clear();
            } finally {
                sql.close();
            }
        }
        return phones;
    }

    @Test
    public void anEventReachesMixpanelOnlyWhileTrackingIsOn() throws Exception {
        AnalyticsTracker tracker = ((DmApplication) RuntimeEnvironment.getApplication()).getTracker();
        Analytics.trackCall("+7 900 000-00-01");
        tracker.setEnabled(true);
        Analytics.trackCall("+7 900 000-00-02");
        List<String> phones = queuedCalls(1);
        assertEquals(1, phones.size());
        assertTrue(phones.contains("+7 900 000-00-02"));
    }
}
