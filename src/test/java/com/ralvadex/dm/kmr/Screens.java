/*
 * Test helpers shared by the Robolectric tests. backend() must run before any screen is built: it
 * starts the stub, sets the API address, clears cached singletons, resets the cache database and
 * binds the RoboSpice service. settle() and follow() run the main looper so screens see answers
 * and the activities they opened, and shot() renders a window to a PNG. Because app state lives in
 * static fields that outlast a single test, forget() and the database reset are what make each
 * test start fresh.
 */
package com.ralvadex.dm.kmr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvadex.dm.lib.network.DmRetrofitSpiceService;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendStub;

/** Test helper: runs screens against the backend stand-in, waits for them and draws them to PNG. */
public final class Screens {

    private Screens() {
    }

    /** The singletons that keep an ApiClient (Robolectric keeps static fields between tests). */
    private static final String[] SINGLETONS = {"news.feed.NewsFeed", "presenter.data.UserRepository",
            "presenter.vehicle.VehicleManager", "autoparts.ServiceRepository", "autoparts.CreditRepository",
            "chat.ChatRepository", "dealerqa.DealerQaRepository", "dealerqa.DealerRepository",
            "roadassist.RoadAssistRepository", "loyalty.LoyaltyService", "fines.FinesTaxesService",
            "gasstation.GasStationManager", "stockaccessory.StockAccessoryPresenter",
            "autoparts.request.AutoPartsRequestPresenter", "bus.MainThreadBus"};

    /**
     * Starts the backend stand-in (with every area's seed, or only the news seed and the given
     * areas'), points the app's configuration at it, drops the singletons an earlier test left
     * and binds the RoboSpice service the screens connect to, as Android would.
     */
    public static BackendStub backend(String... areas) throws IOException {
        // A call with no arguments passes a zero-length array, which selects the start with every
        // seed.
        BackendStub backend = areas.length == 0 ? BackendStub.start() : BackendStub.start(areas);
        // This must come before any screen creates its client: StartTest checks that the
        // application's client base URL is built from this address.
        AppConfig.apiUrl = backend.address();
        forget();
        // CacheHelper keeps the first test's database, whose cached feed would fill a new NewsFeed.
        try {
            // Points the private static database field at the current application's database
            // manager; a renamed field or a failed access becomes an IllegalStateException, so
            // setup fails at once instead of running against stale data.
            Field database = com.ralvadex.dm.lib.sys.CacheHelper.class.getDeclaredField("database");
            database.setAccessible(true);
            database.set(null, com.ralvadex.dm.lib.DmApplication.getInstance().getDatabaseManager());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs the service through its creation lifecycle; the shadow then answers any bindService
        // for this component with the service's own binder, so screens connect without a real
        // service.
        DmRetrofitSpiceService service = Robolectric.setupService(DmRetrofitSpiceService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DmRetrofitSpiceService.class),
                service.onBind(new Intent()));
        return backend;
    }

    /** Drops the singletons, so what a screen loads next comes from the backend again, as after a new start. */
    public static void forget() {
        // Nulling every instance field means no object from an earlier test, and no client aimed
        // at an old address, is reused; one missing class or field aborts the loop with an
        // IllegalStateException.
        for (String name : SINGLETONS) {
            try {
                Field instance = Class.forName("com.ralvadex.dm.lib." + name).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until background requests have answered (bounded). */
    public static void settle() {
        // Forty rounds of idle plus a 50 ms sleep wait about two seconds in all. Background
        // threads post their answers to the main looper, which only runs when it is idled here.
        // There is no early exit, so every call waits the full time unless it is interrupted.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns at once, skipping the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One more idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent or a different class fails with the intent printed, for example "Expected
        // NewsActivity to be started, got null".
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to be started, got " + next);
        }
        // Building from the captured intent keeps its extras; setup runs the activity up to
        // resumed, and settle then lets its first loads answer.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller.get();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void shot(Activity activity, String name) throws IOException {
        View v = activity.getWindow().getDecorView();
        // Measuring with EXACTLY at 480 by 800 and laying out from 0,0 gives the window that size
        // whether or not it is attached to a display, so every picture has the same dimensions.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and mkdirs does nothing
        // when the directory already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        // FileOutputStream truncates an existing file of the same name, so a rerun replaces the
        // earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
