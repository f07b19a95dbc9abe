// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics), which
// no registry serves at a version that fits this build. Only the members the app calls; it sends
// nothing and only keeps the number of activities that reported a start and not yet a stop.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private int startedActivities;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        startedActivities++;
    }

    public void reportActivityStop(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    /** Activities that reported a start and not yet a stop. */
    public int getStartedActivityCount() {
        // GoogleAnalytics has no such method; it reads what this stub counted.
        return startedActivities;
    }
}
