/*
 * Static helpers that keep the push token's subscription on the API server in step with the
 * device. startRegistration runs RegistrationIntentService, which fetches a fresh token, stores it
 * and subscribes it. register re-subscribes the stored token, or starts registration when none is
 * stored. unregister withdraws the stored token and then starts registration again.
 */
package com.ralvadex.dm.lib.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.task.PushSubscriptionTask;

public class PushTokenRegistrar {

    public static void startRegistration(final Context context) {
        Log.d("FCM", "FCM Launch registration service");
        Intent intent = new Intent(context, RegistrationIntentService.class);
        context.startService(intent);
    }

    public static void unregister(final Context context) {
        String token = AppPrefs.getGcmToken(context);
        Log.e("FCM", "Token is " + (token == null || token.isEmpty() ? "empty" : "set"));
        // With a stored token, the unsubscribe request is sent first, and registration restarts in
        // onFinished.
        if (!token.isEmpty()) {
            Log.d("FCM", "Unregister token");
            new PushSubscriptionTask(context, false, token) {
                @Override
                public void onSuccess() {
                    Log.d("FCM", "Success token unregistration");
                }

                @Override
                public void onFailure() {
                    Log.e("FCM", "Failed token unregistration");
                }

                // onFinished runs after both onSuccess and onFailure, so registration restarts
                // even when the unsubscribe request fails.
                @Override
                public void onFinished() {
                    startRegistration(context);
                }
            }.execute();
        } else {
            Log.e("FCM", "Start registration");
            startRegistration(context);
        }
    }

    public static void register(final Context context) {
        String token = AppPrefs.getGcmToken(context);
        Log.e("FCM", "Token is " + (token == null || token.isEmpty() ? "empty" : "set"));
        // A stored token is re-sent as-is. An empty one means no token was obtained yet, so the
        // service is started to fetch one.
        if(!token.isEmpty()) {
            PushSubscriptionTask pushSubscriptionTask = new PushSubscriptionTask(context, true, token) {
                @Override
                public void onSuccess() {
                    Log.d("FCM", "Success token registration");
                }

                @Override
                public void onFailure() {
                    Log.e("FCM", "Failed token registration");
                }
            };
            pushSubscriptionTask.execute();
        }
        else
        {
            Log.e("FCM", "Start registration");
            startRegistration(context);
        }
    }
}
