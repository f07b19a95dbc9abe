/*
 * Shared setup for the dealer tests. backend() starts a BackendStub on the dealers seed. When
 * signedIn is true it also stores the seeded phone and its password in AppPrefs, so screens built
 * afterwards find a signed-in user. Callers own the returned backend and must stop it.
 */
package com.ralvadex.dm.lib.dealers;

import android.content.Context;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.io.IOException;

import stubs.backend.BackendStub;

/** Test helper of the dealer area: a fresh backend, fresh repositories and the seeded user signed in. */
final class DealerTests {

    /** The user seeded in dealers.json. */
    static final String PHONE = "79990000005";

    private DealerTests() {
    }

    /** Starts the backend stand-in with the dealers' seed. */
    static BackendStub backend(boolean signedIn) throws IOException {
        BackendStub backend = Screens.backend("dealers");
        // With signedIn false only the backend starts, and whatever credentials AppPrefs already
        // holds are left unchanged.
        if (signedIn) {
            Context context = DmApplication.getAppContext();
            AppPrefs.setPhone(context, PHONE);
            AppPrefs.setPassword(context, "pass5");
        }
        return backend;
    }
}
