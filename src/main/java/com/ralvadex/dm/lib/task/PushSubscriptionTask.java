/*
 * Sends or withdraws a push-token subscription on the API server and reports the outcome through
 * overridable hooks. handleResult calls onSuccess only for a non-null response with code 200,
 * calls onFailure otherwise, and calls onFinished after either. Example: a 500 response logs its
 * code, runs onFailure, then onFinished.
 */
package com.ralvadex.dm.lib.task;

import android.content.Context;
import android.util.Log;

import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.CachingApiRequest;

public class PushSubscriptionTask extends BaseNetworkTask {
	
	private boolean subscribe = false;
	private String token = null;
	
	public PushSubscriptionTask(Context context, boolean subscribe, String token) {
		super(context);
		this.subscribe = subscribe;
		this.token = token;
	}

	@Override
	public BaseResponse buildRequest(CachingApiRequest client) {

		// subscribe true registers the token together with the configured sender id; false asks
		// the server to drop it.
		if (subscribe)
			return client.fetchRecords(getUserId(), getAuthToken(), AppConfig.gcmSenderId,token);
		else
			return client.unsubscribePush(getUserId(), getAuthToken(), this.token);

	}

	@Override
	public void handleResult(BaseResponse response) {
		if (response != null && response.getCode() == 200) {
			if (response.getCode() == 200) {
				Log.d("codand", "PushSubscription: ok (code 200)");
				onSuccess();
			}
		} else {
			if (response != null)
				Log.d("codand", "PushSubscription Error code: "+response.getCode());
			onFailure();
		}
		
		onFinished();
	}


	public void onSuccess() {
		//to override
	}

	public void onFinished() {
		//to override
	}
	public void onFailure() {
		//to override
	}

}
