// Stand-in for com.flurry.android.FlurryAgent (Flurry Analytics), which no registry serves. Only
// the members the app calls; it sends nothing and only counts the open sessions.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    /** Sessions started and not yet ended. */
    public static synchronized int getOpenSessionCount() {
        // Not a FlurryAgent method; it only reads this stub's count.
        return openSessions;
    }
}
