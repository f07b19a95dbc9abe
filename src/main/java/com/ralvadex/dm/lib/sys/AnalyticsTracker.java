/*
 * Sends analytics events to Mixpanel through one shared instance, but only while an enabled flag
 * is set. `init` must run before any other call that reaches the client: it creates the client
 * from a token chosen by build type and registers a property sent with every later event. Callers
 * switch sending on or off with `setEnabled`. All tracking methods, with or without properties,
 * end in `sendEvent` or a direct `track` call, and each of them checks the flag first; `identify`
 * does not check it.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {
    public static final AnalyticsTracker instance = new AnalyticsTracker();

    private boolean enabled = false;
    private MixpanelAPI mixpanel;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void init(Context context) {
        // Production and non-production builds report to separate projects.
        String token = AppConfig.isProduction ? "YOUR_MIXPANEL_TOKEN" : "YOUR_MIXPANEL_TEST_TOKEN";
        mixpanel = MixpanelAPI.getInstance(context, token);

        JSONObject result = new JSONObject();
        try {
            result.put("Application", AppConfig.urlScheme);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Super properties are attached to every later event, so each one carries the URL scheme
        // under "Application"; if the put fails, an empty object is registered.
        mixpanel.registerSuperProperties(result);
    }

    public void setUserPhone(String userPhone) {
        if (enabled) {
            mixpanel.getPeople().set("$phone", userPhone);
        }
    }
    public void setUserName(String firstName, String lastName) {
        if (enabled) {
            mixpanel.getPeople().set("$first_name", firstName);
            mixpanel.getPeople().set("$last_name", lastName);
        }
    }
    /**
     * Not gated on the enabled flag, so it reaches the client even while tracking is off.
     */
    public void identify(String distinctId) {
        mixpanel.getPeople().identify(distinctId);
    }
    public void trackEvent(String eventName) {
        if (enabled) {
            mixpanel.track(eventName);
        }
    }


    /**
     * Null properties send the event without properties; a JSONException stops copying, and the
     * event goes out with whatever entries were added before it.
     */
    public void trackEventWithProperties(String eventName, HashMap<String, String> properties) {
        if (enabled) {
            JSONObject result = null;
            if (properties != null) {
                result = new JSONObject();
                try {
                    for (Map.Entry<String, String> pair : properties.entrySet()) {
                        result.put(pair.getKey(), pair.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            sendEvent(eventName, result);
        }
    }

    public void trackSimpleEvent(String eventName) {
        sendEvent(eventName, null);
    }

    /**
     * Common sink for the property-based and simple paths; the flag is checked here, so callers
     * may skip their own check.
     */
    public void sendEvent(String eventName, JSONObject properties) {
        if (enabled) {
            mixpanel.track(eventName, properties);
        }
    }
}
