package com.ralvadex.dm.lib.sys;

import android.content.Context;

import com.mixpanel.android.a.k;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. It starts disabled, so tracking and user-property calls do nothing until
 * setEnabled(true).
 */
public class AnalyticsTracker {
    public static final AnalyticsTracker instance = new AnalyticsTracker();

    private boolean enabled = false;
    private k mixpanel;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Must run before any call made while enabled, and before identify, which has no enabled
     * check. Otherwise mixpanel is still null and the call throws a NullPointerException.
     */
    public void init(Context context) {
        String token = AppConfig.isProduction ? "YOUR_MIXPANEL_TOKEN" : "YOUR_MIXPANEL_TEST_TOKEN";
        mixpanel = k.a(context, token);

        JSONObject result = new JSONObject();
        // A JSONException is only printed, and the object is passed on without the Application
        // key.
        try {
            result.put("Application", AppConfig.urlScheme);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.a(result);
    }

    public void setUserPhone(String userPhone) {
        if (enabled) {
            mixpanel.c().a("$phone", userPhone);
        }
    }
    public void setUserName(String firstName, String lastName) {
        if (enabled) {
            mixpanel.c().a("$first_name", firstName);
            mixpanel.c().a("$last_name", lastName);
        }
    }
    public void identify(String distinctId) {
        mixpanel.c().a(distinctId);
    }
    public void trackEvent(String eventName) {
        if (enabled) {
            mixpanel.a(eventName);
        }
    }


    /**
     * Null properties are sent as a null JSONObject. A JSONException stops copying the remaining
     * entries, but the partly filled object is still sent.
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

    /**
     * There is no check here; the enabled gate lives in sendEvent.
     */
    public void trackSimpleEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public void sendEvent(String eventName, JSONObject properties) {
        if (enabled) {
            mixpanel.a(eventName, properties);
        }
    }
}
