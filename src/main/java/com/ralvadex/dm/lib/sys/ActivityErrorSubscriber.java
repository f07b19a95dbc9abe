/*
 * Turns failures from an Rx stream into screen actions for the given activity, and ignores values
 * and completion. A Retrofit error that carries an HTTP response is routed by its status. A 401
 * starts the registration flow. A 500 or any other code shows an error dialog, with text from the
 * JSON body or a default string. An EmptyDataException goes to a hook that does nothing here,
 * every error is printed last, and subclasses change behaviour by overriding the protected hooks.
 */
package com.ralvadex.dm.lib.sys;

import android.app.Activity;
import android.content.Intent;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.EditPhoneActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.SimpleRegistrationActivity;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.exceptions.EmptyDataException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;

public class ActivityErrorSubscriber<T> extends Subscriber<T> {

    /**
     * Serves as the context for dialogs, intents and resources, and as the screen that receives
     * the registration result.
     */
    private Activity activity;

    public ActivityErrorSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Retrofit errors without a response reach no handler and are only logged below.
        if (e instanceof RetrofitError) {
            Response response = ((RetrofitError) e).getResponse();
            if (response != null) {
                handleResponse(response);
            }
        } else if (e instanceof EmptyDataException) {
            onEmptyData();
        }
        logError(e);
    }

    @Override
    public void onNext(T t) {
    }

    protected void onEmptyData() {
        // nothing to do here
    }

    protected void handleResponse(Response response) {
        if (response.getStatus() == 401) {
            onUnauthorized(response);
        } else if (response.getStatus() == 500) {
            onServerError(response);
        } else {
            showError(response);
        }
    }

    protected void showError(Response response) {
        String errorMessage = extractMessage(response);
        ErrorDialog2 dialog = new ErrorDialog2(activity, errorMessage);
        dialog.showDialog();
    }

    protected void onUnauthorized(Response response) {
        // The app's screens open it once for several 401s.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openRegistration(response);
            return;
        }
        // Screens that are not a BaseActivity pick the target here: phone editing once
        // registration is complete, the registration form otherwise.
        Intent intent;
        if (AppUtils.isRegistrationComplete(activity)) {
            intent = new Intent(activity, EditPhoneActivity.class);
        } else {
            intent = new Intent(activity, SimpleRegistrationActivity.class);
        }
        // The outcome comes back to this activity's onActivityResult with request code 562.
        activity.startActivityForResult(intent, 562);
    }

    protected void onServerError(Response response) {
        showError(response);
    }

    /**
     * A body such as {"Error":"Card blocked"} gives Card blocked. An empty body, a non-object
     * value, a missing Error key, or a read or parse failure keeps the default message.
     */
    protected String extractMessage(Response response) {
        String message = defaultMessage(response);
        if (response.getBody() != null) {
            try {
                InputStream is = response.getBody().in();
                String json = IOUtils.toString(is);
                JSONTokener tokener = new JSONTokener(json);
                if (tokener.more()) {
                    Object value = tokener.nextValue();
                    if (value instanceof JSONObject) {
                        message = ((JSONObject) value).optString("Error", message);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Ignores the response, so every status falls back to the same server-error string.
     */
    protected String defaultMessage(Response response) {
        return activity.getResources().getString(R.string.Message_ServerError);
    }

    public void logError(Throwable e) {
        e.printStackTrace();
    }
}
