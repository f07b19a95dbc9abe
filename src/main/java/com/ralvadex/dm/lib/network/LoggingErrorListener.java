/*
 * Logs each of the four protocol error kinds at error level under the tag "dm-protocol", and does
 * nothing else.
 */
package com.ralvadex.dm.lib.network;

import android.util.Log;

public class LoggingErrorListener implements ErrorListener {
    private static final String LOG_TAG = "dm-protocol";

    @Override
    public void onError(CommandException e) {
        Log.e(LOG_TAG, e.getMessage());
    }

    @Override
    public void onError(InnerException e) {
        Log.e(LOG_TAG, e.getMessage());
    }

    @Override
    public void onError(ParseException e) {
        Log.e(LOG_TAG, e.getMessage());
    }

    @Override
    public void onError(OfflineException e) {
        Log.e(LOG_TAG, e.getMessage());
    }
}
