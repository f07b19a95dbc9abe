/*
 * Base RoboSpice listener that closes an optional loading dialog and leaves success handling to
 * subclasses. On failure it shows a dialog or opens a registration screen. A RetrofitError
 * response whose reason matches CachingClient's offline or error marker shows a fixed message;
 * otherwise handleResponse branches on the status code. Failure calls onSpiceError then
 * onFinished, and success also ends with onFinished, so subclasses put their cleanup in those
 * hooks.
 */
package com.ralvadex.dm.lib.network;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralvadex.dm.lib.EditPhoneActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.SimpleRegistrationActivity;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseRequestListener<RESULT> implements RequestListener<RESULT> {

	public BaseRequestListener(Activity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
	}

	public BaseRequestListener(Activity activity) {
		this(activity, null);
	}

	public BaseRequestListener() {
		this(null, null);
	}

	public void setDialog(LoadingDialog dialog) {
		this.progressDialog = dialog;
		
	}

	public void setActivity(Activity activity) {
		this.activity = activity;		
	}

	/**
	 * Dialogs are shown only while DealerUtils reports the activity alive, and the offline reason
	 * is checked before the error reason.
	 */
	@Override
	public void onRequestFailure(SpiceException ex) {
		Log.d("AppLog", ex.getLocalizedMessage());
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		boolean isOfflineRequest = false;
		boolean isErrorRequest = false;
        if (ex.getCause() != null && ex.getCause() instanceof RetrofitError) {
            Response r = ((RetrofitError) ex.getCause()).getResponse();
			// A RetrofitError without a response shows no dialog but still reaches onSpiceError and
			// onFinished.
			if (r != null && DealerUtils.isActivityAlive(activity)) {
	            if (CachingClient.offlineReason.equals(r.getReason())) isOfflineRequest = true;
	            if (CachingClient.errorReason.equals(r.getReason())) isErrorRequest = true;
	            
	        	if (isOfflineRequest) {
	        		new ErrorDialog2(activity, activity.getString(R.string.NoNetwork)).showDialog();
	        	} else if (isErrorRequest) {
	        		new ErrorDialog2(activity, activity.getString(R.string.Message_ServerError)).showDialog();
	        	} else {
					handleResponse(r);
	        	}
			}
        }
		onSpiceError(ex);
		onFinished();
	}

	/**
	 * 401 opens registration, 500 goes to handleServerError, which subclasses can override, and
	 * any other status shows the server's message.
	 */
	public void handleResponse(Response r) {
		if (r.getStatus() == 401) {
			startRegistration(r);
		} else if (r.getStatus() == 500) {
			handleServerError(r);
		} else {
			showErrorMessage(r);
		}
	}
	
	public void showErrorMessage(Response r) {
		String message = getErrorMessage(r);
		new ErrorDialog2(activity, message).showDialog();
	}

	/**
	 * Users who finished registration go to EditPhoneActivity, others to
	 * SimpleRegistrationActivity. The result returns to the activity under request code 562, so
	 * activity must be non-null.
	 */
	public void startRegistration(Response r) {
		Intent intent;
       	if (AppUtils.isRegistrationComplete(activity)) {
       		intent = new Intent(activity, EditPhoneActivity.class);
       	} else {
       		intent = new Intent(activity, SimpleRegistrationActivity.class);
       	}
       	activity.startActivityForResult(intent, 562);
	}

	public void handleServerError(Response r) {
		showErrorMessage(r);
	}

	public void onSpiceError(SpiceException ex) {
	}

	@Override
 	public void onRequestSuccess(RESULT result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if ((activity != null) && (result != null)) {
			onSuccess(result);
		}
        onFinished();
	}

	public void onFinished() {
	}

	public abstract void onSuccess(RESULT result);

	protected LoadingDialog progressDialog;
	protected Activity activity;

	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * Reads the whole body as text and returns its top-level Error field, e.g. {"Error":"Bad
	 * phone"} gives Bad phone. A JSON object without Error, an array, an empty or malformed body,
	 * or a read failure all fall back to the default message.
	 */
	protected String getErrorMessage(Response response) {
		String errorMessage = getDefaultErrorMessage(response);

		String errorText = null;
		if (response.getBody() != null) {
			try {
				errorText = IOUtils.toString(response.getBody().in());

				JSONTokener jsonTokener = new JSONTokener(errorText);
				if (jsonTokener.more()) {
					Object jsonObj = jsonTokener.nextValue();

					if (jsonObj instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) jsonObj;
						String message = jsonObject.optString("Error", errorMessage);
						return message;
					}
		    	}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return errorMessage;
	}

	/**
	 * Dereferences activity, so this only works once an activity is set.
	 */
	protected String getDefaultErrorMessage(Response response) {
		return activity.getResources().getString(R.string.Message_ServerError);
	}
}
