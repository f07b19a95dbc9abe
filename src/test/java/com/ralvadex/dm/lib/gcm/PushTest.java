package com.ralvadex.dm.lib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.task.PushSubscriptionTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.backend.BackendStub;

/** Push: the device's token registration, a push opening its screen, a booked visit in the calendar. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendStub backend;
    private Application app;
    private boolean kmr;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend("push");
        app = RuntimeEnvironment.getApplication();
        kmr = AppConfig.kmr;
    }

    @After
    public void stopBackend() {
        AppConfig.kmr = kmr;
        backend.stop();
    }

    private void signIn() {
        AppPrefs.setPhone(app, "79990001111");
        AppPrefs.setPassword(app, "push-secret");
    }

    private static RemoteMessage push(String type, String id, String alert) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        if (id != null) {
            data.put("id", id);
        }
        data.put("aps", "{\"alert\":\"" + alert + "\",\"sound\":\"default\"}");
        return new RemoteMessage(data);
    }

    /** Runs the registration service the way onNewToken starts it; true if the server took the token. */
    private boolean runRegistration(DMFirebaseService service) {
        service.onNewToken("new-token");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        RegistrationIntentService registration = Robolectric.buildService(RegistrationIntentService.class, started).create().get();
        registration.onHandleIntent(started);
        Screens.settle();
        // the server keeps the subscription: unsubscribing the saved token succeeds only then
        final boolean[] ok = new boolean[1];
        new PushSubscriptionTask(app, false, AppPrefs.getGcmToken(app)) {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }
        }.execute();
        Screens.settle();
        return ok[0];
    }

    @Test
    public void newTokenIsSavedAndSubscribedForTheSignedInUser() {
        signIn();
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        assertTrue(runRegistration(service));
        assertFalse(AppPrefs.getGcmToken(app).isEmpty());
    }

    @Test
    public void withoutSignInTheTokenIsSavedButNotSubscribed() {
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        assertFalse(runRegistration(service));
        assertFalse(AppPrefs.getGcmToken(app).isEmpty());
    }

    private Intent notificationTarget(int index) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification n = all.get(index);
        List<Intent> stack = shadowOf(n.contentIntent).getSavedIntents() != null
                ? java.util.Arrays.asList(shadowOf(n.contentIntent).getSavedIntents()) : null;
        return stack.get(stack.size() - 1);
    }

    @Test
    public void aPushShowsANotificationThatOpensItsScreenAndMarksTheItem() throws Exception {
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        service.onMessageReceived(push("4", "req-7", "Your service visit is booked"));
        service.onMessageReceived(push("35", null, "News from your dealer"));

        Intent booking = notificationTarget(0);
        assertEquals(ServiceRegistrationActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("req-7", booking.getStringExtra("service_id"));
        assertEquals(ServiceActivity.ServiceCategory.SO.getId(), booking.getIntExtra("state", -1));
        assertTrue(ServiceRepository.getInstance().hasNotReviewedItems());
        assertEquals(NewsActivity.class.getName(), notificationTarget(1).getComponent().getClassName());
    }

    @Test
    public void aPushWithoutItsApsDataShowsNothing() {
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("type", "35");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aBookedVisitGoesToTheCalendarWithTwoReminders() {
        AppConfig.kmr = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RemoteMessage message = push("4", "req-9", "Service visit on Monday");
        message.getData().put("date", "1900000000");
        Robolectric.buildService(DMFirebaseService.class).create().get().onMessageReceived(message);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(3, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals(app.getPackageName(), inserts.get(0).getContentValues().getAsString(CalendarContract.Events.CUSTOM_APP_PACKAGE));
        assertEquals(AppUtils.calendarEventUri("req-9"), inserts.get(0).getContentValues().getAsString(CalendarContract.Events.CUSTOM_APP_URI));
        assertEquals(1900000000000L, (long) inserts.get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1440, (int) inserts.get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(120, (int) inserts.get(2).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
    }
}
