/*
 * Base for RoboSpice Retrofit requests that run against ApiClient; its retry policy allows zero
 * retries with no delay, so any failure goes straight to the listener.
 */
package com.ralvadex.dm.lib.network;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public abstract class ApiSpiceRequest<T> extends RetrofitSpiceRequest<T, ApiClient> {

	public ApiSpiceRequest(Class<T> clazz) {        
        super(clazz, ApiClient.class);
        // never retry a failed request
        this.setRetryPolicy(new RetryPolicy() {
			
			@Override
			public long getDelayBeforeRetry() {
				return 0;
			}
			
			@Override
			public int getRetryCount() {
				return 0;
			}
			
			@Override
			public void retry(SpiceException e) {
				
			}
		});
	}	
	
}
