package com.ralvadex.dm.lib.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralvadex.dm.lib.DmApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives FCM messages and passes their data to the application.
 * <p/>
 * Also restarts token registration when a new token is issued.
 */
public class DMFirebaseService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {

        Log.d("FCM", "onNewToken");
        // register and resend token
        startService(new Intent(this, RegistrationIntentService.class));
    }

    @Override
    public void onMessageReceived(RemoteMessage message){
        // Only the data payload is forwarded; notification title and body are not copied into the
        // intent.
        Log.d("FCM", "Message received "+message.toString());
        Map<String, String> m = message.getData();

        Intent mIntent = new Intent();
        mIntent.putExtras(toBundle(m));
        DmApplication.getInstance().handleIntent(mIntent, null);
    }

    private Bundle toBundle(Map<String, String> data) {
        // A null map yields a null bundle rather than an empty one, so putExtras receives null in
        // that case.
        Bundle bundle = null;
        if (data != null) {
            bundle = new Bundle();

            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
        }

        return bundle;
    }
}
