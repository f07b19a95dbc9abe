/*
 * Base class for one-shot API calls run as an AsyncTask. onPreExecute calls the onBeforeRequest
 * hook on the UI thread. doInBackground goes through performRequest, which builds a
 * CachingApiRequest from AppConfig's URL, version and key and hands it to the subclass's
 * buildRequest. onPostExecute passes the result through deliverResult to handleResult. Subclasses
 * read credentials from the stored phone and password preferences.
 */
package com.ralvadex.dm.lib.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvadex.dm.lib.network.BaseResponse;
import com.ralvadex.dm.lib.network.LoggingErrorListener;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.CachingApiRequest;

public abstract class BaseNetworkTask extends AsyncTask<Void, Void, BaseResponse> {
    protected Context context = null;

    public BaseNetworkTask(Context context) {
        this.context = context;
    }

    protected String getUserId() {
        return AppPrefs.getPhone(context);
    }

    protected String getAuthToken() {
        return AppPrefs.getPassword(context);
    }

    @Override
    protected void onPreExecute() {

        onBeforeRequest();

    }

    public void onBeforeRequest() {

    }


    public BaseResponse performRequest(Void... voids)
    {
        // Without a context no request is made and null is returned, so handleResult must accept a
        // null response.
        if(context == null)
        {
            return null;
        }
        return buildRequest(new CachingApiRequest(context,
                AppConfig.apiUrl, AppConfig.apiVersion,
                AppConfig.apiKey,
                new LoggingErrorListener()));
    }


    @Override
    public BaseResponse doInBackground(Void... voids) {
        return performRequest(voids);
    }

    public void deliverResult(BaseResponse response)
    {
        handleResult(response);
    }

    @Override
    public void onPostExecute(BaseResponse response) {

        deliverResult(response);
    }

    public abstract BaseResponse buildRequest(CachingApiRequest client);


    public abstract void handleResult(BaseResponse response);
}
