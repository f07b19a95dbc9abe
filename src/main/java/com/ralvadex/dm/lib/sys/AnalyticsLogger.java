/*
 * Sends an event to AnalyticsTracker with params read as key, value pairs, and echoes it to the
 * debug log. For example, logEvent("open", "screen", "home") tracks {screen=home}, while fewer
 * than two params send null properties.
 */
package com.ralvadex.dm.lib.sys;

import android.util.Log;

import java.util.HashMap;

public class AnalyticsLogger {

    public static void logEvent(String eventName, String... params) {
        HashMap<String, String> props = null;
        if (params != null && params.length > 1) {
            props = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                props.put(params[i], params[i + 1]);
            }
        }
        AnalyticsTracker.instance.trackEventWithProperties(eventName, props);

        String message = "";
        if (params != null) {
            for (String param : params) {
                message += param + " ";
            }
        }
        Log.d("DM_Mixpanel", eventName + " " + message);
    }
}
