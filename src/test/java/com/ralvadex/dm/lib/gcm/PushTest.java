/*
 * Exercises push handling under Robolectric against a stub backend loaded with the "push" seed. A
 * new token should start the registration service, save the token and subscribe it on the server.
 * Incoming messages become tray notifications whose content intent opens a screen with extras and
 * records an item as not reviewed. A booked visit becomes a calendar event with reminders. Each
 * test builds a DMFirebaseService and calls it directly, then reads the results from the
 * notification manager's shadow, the content resolver's recorded inserts, the backend's state,
 * CacheHelper sets and AppPrefs. startBackend and stopBackend run around every test and save and
 * restore the static AppConfig.kmr flag.
 */
package com.ralvadex.dm.lib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.kmr.SplashActivity;
import com.ralvadex.dm.lib.CarCreditActvity;
import com.ralvadex.dm.lib.CarInsuranceActivity;
import com.ralvadex.dm.lib.ChatActivity;
import com.ralvadex.dm.lib.FinesTaxesDetailActivity;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.OfferViewerActivity;
import com.ralvadex.dm.lib.OrderCallActivity;
import com.ralvadex.dm.lib.SeasonWorksActivity;
import com.ralvadex.dm.lib.ServiceActivity.ServiceCategory;
import com.ralvadex.dm.lib.ServiceAutoParts;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.WorkOrderActivity;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.domain.UserHistoryItem.ItemType;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.CacheHelper;
import com.ralvadex.dm.lib.task.PushSubscriptionTask;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.backend.BackendStub;

/** Push: the device's token registration, a push opening its screen, a booked visit in the calendar. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendStub backend;
    private Application app;
    /**
     * Copy of the static AppConfig.kmr taken before each test so stopBackend can put it back. A
     * test that sets it to false would otherwise change the build flavour seen by every later test
     * in the same JVM.
     */
    private boolean kmr;
    /** The server's subscriptions once the registration service has run. */
    private JsonArray subscribed;

    @Before
    public void startBackend() throws Exception {
        // The stub must be running before any service or task in the test makes a request.
        backend = Screens.backend("push");
        app = RuntimeEnvironment.getApplication();
        kmr = AppConfig.kmr;
    }

    @After
    public void stopBackend() {
        AppConfig.kmr = kmr;
        backend.stop();
    }

    /**
     * Only tests that need a signed-in user call this, and they call it before building the
     * service; the signed-out registration test relies on these preferences staying unset.
     */
    private void signIn() {
        AppPrefs.setPhone(app, "79990001111");
        AppPrefs.setPassword(app, "push-secret");
    }

    /**
     * Builds the data map a push carries: type, an optional id and aps as a JSON string. For
     * example, push("4", "req-9", "Hi") gives type=4, id=req-9 and
     * aps={"alert":"Hi","sound":"default"}.
     */
    private static RemoteMessage push(String type, String id, String alert) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        // A null id leaves the key out rather than mapping it to null.
        if (id != null) {
            data.put("id", id);
        }
        data.put("aps", "{\"alert\":\"" + alert + "\",\"sound\":\"default\"}");
        return new RemoteMessage(data);
    }

    /** Runs the registration service the way onNewToken starts it; true if the server took the token. */
    private boolean runRegistration(DMFirebaseService service) {
        // onNewToken is expected to hand the work to RegistrationIntentService rather than
        // register inline. The started intent is taken from the application shadow and its class
        // is checked before the service is run by hand, because Robolectric only records started
        // services.
        service.onNewToken("new-token");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        RegistrationIntentService registration = Robolectric.buildService(RegistrationIntentService.class, started).create().get();
        // Calling onHandleIntent directly runs the registration on the test thread with the same
        // intent the app built.
        registration.onHandleIntent(started);
        // Lets pending backend work finish so the subscription list read next is complete.
        Screens.settle();
        subscribed = backend.state("pushsubscriptions");
        // the server keeps the subscription: unsubscribing the saved token succeeds only then
        final boolean[] ok = new boolean[1];
        new PushSubscriptionTask(app, false, AppPrefs.getGcmToken(app)) {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }
        }.execute();
        Screens.settle();
        // Stays false unless onSuccess ran during the settle, as in the signed-out test where the
        // server holds no subscription.
        return ok[0];
    }

    @Test
    public void newTokenIsSavedAndSubscribedForTheSignedInUser() {
        signIn();
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        assertTrue(runRegistration(service));
        assertFalse(AppPrefs.getGcmToken(app).isEmpty());
        // The subscription names the app by the configured sender id.
        assertEquals(AppConfig.gcmSenderId, subscribed.get(0).getAsJsonObject().get("BundleId").getAsString());
    }

    @Test
    public void withoutSignInTheTokenIsSavedButNotSubscribed() {
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        // The token is saved locally even though the server did not take it.
        assertFalse(runRegistration(service));
        assertFalse(AppPrefs.getGcmToken(app).isEmpty());
    }

    /** The screens the notification opens, the one shown last. */
    private List<Intent> notificationStack(int index) {
        // Takes the notification at the given index and returns the intents saved in its content
        // PendingIntent in order, the back stack first. It returns null when the shadow saved no
        // intents.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification n = all.get(index);
        return shadowOf(n.contentIntent).getSavedIntents() != null
                ? Arrays.asList(shadowOf(n.contentIntent).getSavedIntents()) : null;
    }

    private Intent notificationTarget(int index) throws Exception {
        List<Intent> stack = notificationStack(index);
        // The last intent is the screen shown on tap. For a stack of [SplashActivity,
        // ChatActivity] it returns the ChatActivity intent.
        return stack.get(stack.size() - 1);
    }

    /** The screen the notification of push TYPE (id "n" + TYPE) opens; the tray is emptied first. */
    private Intent notificationTargetOf(DMFirebaseService service, int type) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // For type 21 this sends id "n21" and alert "Push 21", so the expected extras can be
        // written as "n" plus the type.
        service.onMessageReceived(push(String.valueOf(type), "n" + type, "Push " + type));
        return notificationTarget(0);
    }

    @Test
    public void everyPushTypeOpensItsScreenWithItsExtrasAndMarksItsItem() throws Exception {
        signIn();
        // type, screen, its extras ("key=value ..."), the review mark set: store and marked id
        List<Object[]> table = new ArrayList<>(Arrays.asList(
                request(1, ServiceRegistrationActivity.class, ServiceCategory.TO, ItemType.PLAN_SERVICE_REQUEST),
                request(2, ServiceRegistrationActivity.class, ServiceCategory.TO, ItemType.PLAN_SERVICE_REQUEST),
                request(3, ServiceRegistrationActivity.class, ServiceCategory.TO, ItemType.PLAN_SERVICE_REQUEST),
                request(4, ServiceRegistrationActivity.class, ServiceCategory.SO, ItemType.SERVICE_REQUEST),
                request(5, ServiceRegistrationActivity.class, ServiceCategory.SO, ItemType.SERVICE_REQUEST),
                request(6, ServiceRegistrationActivity.class, ServiceCategory.SO, ItemType.SERVICE_REQUEST),
                request(7, ServiceRegistrationActivity.class, ServiceCategory.TD, ItemType.TEST_DRIVE_REQUEST),
                request(8, ServiceRegistrationActivity.class, ServiceCategory.TD, ItemType.TEST_DRIVE_REQUEST),
                request(9, ServiceRegistrationActivity.class, ServiceCategory.TD, ItemType.TEST_DRIVE_REQUEST),
                request(14, CarInsuranceActivity.class, ServiceCategory.CAR_INSURANCE, ItemType.INSURANCE_ENTITY),
                request(15, CarInsuranceActivity.class, ServiceCategory.CAR_INSURANCE, ItemType.INSURANCE_ENTITY),
                request(16, CarCreditActvity.class, ServiceCategory.CAR_CREDIT, ItemType.CAR_CREDIT_ENTITY),
                request(17, CarCreditActvity.class, ServiceCategory.CAR_CREDIT, ItemType.CAR_CREDIT_ENTITY),
                request(18, OrderCallActivity.class, ServiceCategory.ORDER_CALL, ItemType.ORDER_CALL_ENTITY),
                request(19, OrderCallActivity.class, ServiceCategory.ORDER_CALL, ItemType.ORDER_CALL_ENTITY),
                request(22, ServiceAutoParts.class, ServiceCategory.AUTO_PARTS, ItemType.AUTO_PARTS_REQUEST),
                request(23, ServiceAutoParts.class, ServiceCategory.AUTO_PARTS, ItemType.AUTO_PARTS_REQUEST)));
        // Type 10 is a personal offer: its id is expected in not_reviewed_personal_offers. Type
        // 11, the non-personal offer, sets no mark.
        table.add(new Object[]{10, OfferViewerActivity.class, "offer_id=n10 is_personal=true is_from_push=true", "not_reviewed_personal_offers", "n10"});
        table.add(new Object[]{11, OfferViewerActivity.class, "offer_id=n11 is_personal=false is_from_push=true", null, null});
        // Type 99 is expected on the offer screen with message_id instead of offer_id.
        table.add(new Object[]{99, OfferViewerActivity.class, "message_id=n99 is_personal=true is_from_push=true", null, null});
        // Type 12 marks the dealer id KIA_dealer_ID, not the push's own id "n12".
        table.add(new Object[]{12, ChatActivity.class, "from_push=true", "dealer_ids_with_not_reviewed_messages", "KIA_dealer_ID"});
        table.add(new Object[]{20, WorkOrderActivity.class, "is_from_push=true", null, null});
        table.add(new Object[]{21, SeasonWorksActivity.class, "season_work_reminder=n21", null, null});
        table.add(new Object[]{33, FinesTaxesDetailActivity.class, "FinesTaxesDetailActivity:TaxId=n33 FinesTaxesDetailActivity:FromPush=true", null, null});
        table.add(new Object[]{34, FinesTaxesDetailActivity.class, "FinesTaxesDetailActivity:FineId=n34 FinesTaxesDetailActivity:FromPush=true", null, null});
        // An empty extras string makes the loop check only the screen class.
        table.add(new Object[]{35, NewsActivity.class, "", null, null});

        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        for (Object[] row : table) {
            // Prefixes every assertion message so a failure names the row's type.
            String type = "type " + row[0];
            Intent target = notificationTargetOf(service, (int) row[0]);
            assertEquals(type, ((Class<?>) row[1]).getName(), target.getComponent().getClassName());
            // Splitting with limit -1 keeps empty pieces, and those are skipped, so an empty
            // string checks nothing. Keys containing ':' such as FinesTaxesDetailActivity:TaxId
            // split correctly because only spaces and '=' are separators.
            for (String extra : ((String) row[2]).split(" ", -1)) {
                if (!extra.isEmpty()) {
                    String[] kv = extra.split("=");
                    // String.valueOf lets booleans compare as "true" or "false", and a missing
                    // extra compares as "null" and fails.
                    assertEquals(type + " " + kv[0], kv[1], String.valueOf(target.getExtras().get(kv[0])));
                }
            }
            if (row[3] != null) {
                assertTrue(type + " mark", CacheHelper.loadSet((String) row[3]).contains((String) row[4]));
            }
        }
    }

    @Test
    public void theNotificationOpensItsScreenForTheTypesNoOtherTestOpens() throws Exception {
        signIn();
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        // Launches the real screens for these types with the notification's intent and checks that
        // each stays open after setup and settling.
        for (int type : new int[]{12, 11, 20, 21, 33}) {
            Intent target = notificationTargetOf(service, type);
            // The screen class is resolved from the target's component name, so any activity type
            // can be built with the notification intent as its starting intent.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(target.getComponent().getClassName()).asSubclass(Activity.class), target).setup();
            Screens.settle();
            assertFalse("type " + type, screen.get().isFinishing());
            // Opening the chat for type 12, which runs first, is expected to clear the
            // KIA_dealer_ID mark its push set. The later types must leave it cleared.
            assertFalse(CacheHelper.loadSet("dealer_ids_with_not_reviewed_messages").contains("KIA_dealer_ID"));
            screen.pause().stop().destroy(); // the app is in the background again when the next push comes
        }
    }

    @Test
    public void backFromTheScreenOfANotificationGoesToTheAppsStart() throws Exception {
        signIn();
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        // Each of these notifications is expected to carry exactly two intents with SplashActivity
        // first, so back from the target returns to the app's start.
        for (int type : new int[]{10, 11, 12, 33}) {
            notificationTargetOf(service, type);
            List<Intent> stack = notificationStack(0);
            assertEquals("type " + type, 2, stack.size());
            assertEquals("type " + type, SplashActivity.class.getName(), stack.get(0).getComponent().getClassName());
        }
    }

    /** A row of a request's push: its screen gets the request's id and category; its history item is marked unread. */
    private static Object[] request(int type, Class<?> screen, ServiceCategory category, ItemType item) {
        // For type 4 the row gives service_id=n4, state=ServiceCategory.SO.getId() and
        // is_from_push=true. It expects UserHistoryItem.generateId("n4", SERVICE_REQUEST) in
        // not_reviewed_user_history_items.
        return new Object[]{type, screen, "service_id=n" + type + " state=" + category.getId() + " is_from_push=true",
                "not_reviewed_user_history_items", UserHistoryItem.generateId("n" + type, item)};
    }

    @Test
    public void aPushWithoutItsApsDataShowsNothing() {
        DMFirebaseService service = Robolectric.buildService(DMFirebaseService.class).create().get();
        Map<String, String> data = new HashMap<>();
        // The message has a type but no aps key, and the tray must stay empty.
        data.put("type", "35");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aBookedVisitGoesToTheCalendarWithTwoReminders() {
        // The calendar path is tested on the unbranded build; stopBackend restores the flag.
        AppConfig.kmr = false;
        // Without both calendar permissions granted the service would not be expected to insert
        // anything.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RemoteMessage message = push("4", "req-9", "Service visit on Monday");
        // The date is given in seconds; DTSTART is expected to be the same instant in
        // milliseconds, 1900000000 × 1000 = 1900000000000.
        message.getData().put("date", "1900000000");
        Robolectric.buildService(DMFirebaseService.class).create().get().onMessageReceived(message);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Three inserts in order: the event, then a reminder of 1440 minutes (24 hours), then one
        // of 120 minutes (2 hours).
        assertEquals(3, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals(app.getPackageName(), inserts.get(0).getContentValues().getAsString(CalendarContract.Events.CUSTOM_APP_PACKAGE));
        // The event is tied to the request id "req-9" through AppUtils.calendarEventUri.
        assertEquals(AppUtils.calendarEventUri("req-9"), inserts.get(0).getContentValues().getAsString(CalendarContract.Events.CUSTOM_APP_URI));
        assertEquals(1900000000000L, (long) inserts.get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1440, (int) inserts.get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(120, (int) inserts.get(2).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
    }
}
