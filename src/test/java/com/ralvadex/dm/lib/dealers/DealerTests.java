package com.ralvadex.dm.lib.dealers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.autoparts.CreditRepository;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.network.DmRetrofitSpiceService;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import stubs.backend.BackendStub;

/** Test helper of the dealer area: a fresh backend, fresh repositories and the seeded user signed in. */
final class DealerTests {

    /** The user seeded in dealers.json. */
    static final String PHONE = "79990000005";

    private DealerTests() {
    }

    /**
     * Starts the backend stand-in and drops the repositories that an earlier test in the same
     * Robolectric sandbox left behind (they hold the previous backend's client and data).
     */
    static BackendStub backend(boolean signedIn) throws IOException {
        BackendStub backend = Screens.backend("dealers");
        for (Class<?> type : new Class<?>[]{DealerRepository.class, UserRepository.class, CreditRepository.class}) {
            try {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Lets BaseActivity's SpiceManager bind its service as Android would.
        Context app = DmApplication.getAppContext();
        DmRetrofitSpiceService service = Robolectric.setupService(DmRetrofitSpiceService.class);
        shadowOf((Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DmRetrofitSpiceService.class), service.onBind(null));
        if (signedIn) {
            Context context = DmApplication.getAppContext();
            AppPrefs.setPhone(context, PHONE);
            AppPrefs.setPassword(context, "pass5");
        }
        return backend;
    }
}
