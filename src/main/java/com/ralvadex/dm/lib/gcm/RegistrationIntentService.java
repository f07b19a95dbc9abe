/*
 * Fetches the FCM token for the configured sender id on the IntentService worker thread. It saves
 * the token in preferences before sending it to the server with a subscribe task. Any exception is
 * logged and swallowed, so a failed fetch leaves the previously stored token in place.
 */
package com.ralvadex.dm.lib.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.task.PushSubscriptionTask;
import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String token = FirebaseInstanceId.getInstance().getToken(AppConfig.gcmSenderId, "FCM");
			AppPrefs.setGcmToken(getApplicationContext(), token);

			Log.d("FCM",  "FCM TOKEN2 is received");

			sendTokenToServer(token);

			Log.d("FCM", "FCM token is sent to our server");

		} catch (Exception e) {
			Log.e("FCM", "FCM send token to our server FAILED ", e);
		}
	}


	private void sendTokenToServer(String token) {
		// No result hooks are overridden here, so the outcome is only logged by the task.
		PushSubscriptionTask pushSubscriptionTask = new PushSubscriptionTask(this, true, token);
		pushSubscriptionTask.execute();
	}

}
