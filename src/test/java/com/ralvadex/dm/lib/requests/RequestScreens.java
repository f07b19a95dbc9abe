/*
 * Shared helpers for the request-screen tests. signedIn stores the seeded user's phone and
 * password in AppPrefs on the app context and hands the BackendStub back. answerYes clicks the
 * positive button of the newest AlertDialog and then settles. lastDialogSays polls the newest
 * dialog for a TextView with exactly the given text. Tests call signedIn in their setup, before
 * building any activity, and must stop the returned backend themselves.
 */
package com.ralvadex.dm.lib.requests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppPrefs;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Test helper of the request screens: the backend, the seeded signed-in user and fresh repositories. */
final class RequestScreens {

    /**
     * Holds only static helpers, so the private constructor keeps it from being instantiated.
     */
    private RequestScreens() {
    }

    /**
     * Starts the backend stand-in and signs in the user seeded in requests.json, as the SMS login
     * stores it.
     */
    static BackendStub signedIn() throws Exception {
        // Delegates with a backend started from the "requests" seed, so both overloads end by
        // writing the same prefs.
        return signedIn(Screens.backend("requests"));
    }

    /** Signs the user in on the given backend (whose seed has requests.json). */
    static BackendStub signedIn(BackendStub backend) {
        Context context = DmApplication.getAppContext();
        // Both phone and password are written; ServiceHubTest shows that an empty password makes
        // the screens treat the user as unregistered.
        AppPrefs.setPhone(context, "79990001212");
        AppPrefs.setPassword(context, "rq-secret");
        // The backend is returned unchanged, so the caller keeps one reference to stop in its
        // teardown.
        return backend;
    }

    /** Taps "yes" on the confirmation the screen asked last and lets the request answer. */
    static void answerYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    /** Whether the dialog shown last is on screen with the given message; a slow answer gets a few more settles. */
    static boolean lastDialogSays(String message) {
        // Runs at most five rounds. Each round checks the newest dialog and settles once more if
        // it does not match yet, so a dialog that appears or changes its text late is still
        // caught, and a message that never shows returns false after five settles instead of
        // looping.
        for (int i = 0; i < 5; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog must still be showing, so an earlier dismissed dialog with the same text
            // does not count. The search starts at the window's decor view, which covers the
            // title, the message and any custom layout.
            if (dialog != null && dialog.isShowing() && says(dialog.getWindow().getDecorView(), message)) {
                return true;
            }
            Screens.settle();
        }
        return false;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the message exactly; a
     * partial match does not count. Buttons and EditTexts are TextViews too, so their text is
     * matched as well.
     */
    private static boolean says(View view, String message) {
        if (view instanceof TextView && message.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), message)) {
                    return true;
                }
            }
        }
        return false;
    }
}
