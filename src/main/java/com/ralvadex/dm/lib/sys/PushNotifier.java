/*
 * Turns incoming push intents into notifications. processIntent parses the extras into a Payload
 * and marks related history items or offers. It then either starts a push re-subscription when the
 * payload carries a token different from the stored one, or posts a notification. Before posting,
 * some request types also add or remove a calendar event. showNotification chooses the activity
 * opened on tap from the payload type and posts the notification under an id that increases with
 * each post.
 */
package com.ralvadex.dm.lib.sys;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.ralvadex.dm.lib.CarCreditActvity;
import com.ralvadex.dm.lib.CarInsuranceActivity;
import com.ralvadex.dm.lib.ChatActivity;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.FinesTaxesDetailActivity;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.OfferViewerActivity;
import com.ralvadex.dm.lib.OrderCallActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.SeasonWorksActivity;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceAutoParts;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.WorkOrderActivity;
import com.ralvadex.dm.lib.chat.ChatRepository;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.task.PushSubscriptionTask;
import com.ralvadex.dm.lib.domain.BaseServiceRequest;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Payload;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.network.DmApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {

    /**
     * Type codes without an entry (for example 10, 11, 12, 13, 20, 21) make recordHistory return
     * without touching the repository.
     */
    private static Map<Integer, UserHistoryItem.ItemType> typeByCode = new HashMap<>();
    static {
        typeByCode.put(1, UserHistoryItem.ItemType.PLAN_SERVICE_REQUEST);
        typeByCode.put(2, UserHistoryItem.ItemType.PLAN_SERVICE_REQUEST);
        typeByCode.put(3, UserHistoryItem.ItemType.PLAN_SERVICE_REQUEST);

        typeByCode.put(4, UserHistoryItem.ItemType.SERVICE_REQUEST);
        typeByCode.put(5, UserHistoryItem.ItemType.SERVICE_REQUEST);
        typeByCode.put(6, UserHistoryItem.ItemType.SERVICE_REQUEST);

        typeByCode.put(7, UserHistoryItem.ItemType.TEST_DRIVE_REQUEST);
        typeByCode.put(8, UserHistoryItem.ItemType.TEST_DRIVE_REQUEST);
        typeByCode.put(9, UserHistoryItem.ItemType.TEST_DRIVE_REQUEST);

        typeByCode.put(14, UserHistoryItem.ItemType.INSURANCE_ENTITY);
        typeByCode.put(15, UserHistoryItem.ItemType.INSURANCE_ENTITY);

        typeByCode.put(16, UserHistoryItem.ItemType.CAR_CREDIT_ENTITY);
        typeByCode.put(17, UserHistoryItem.ItemType.CAR_CREDIT_ENTITY);

        typeByCode.put(18, UserHistoryItem.ItemType.ORDER_CALL_ENTITY);
        typeByCode.put(19, UserHistoryItem.ItemType.ORDER_CALL_ENTITY);

        typeByCode.put(22, UserHistoryItem.ItemType.AUTO_PARTS_REQUEST);
        typeByCode.put(23, UserHistoryItem.ItemType.AUTO_PARTS_REQUEST);

    }

    private Context context;

    private NotificationManager notificationManager;
    /**
     * Starts at 88888 and is incremented after each post. Each notification therefore gets its own
     * id and its own PendingIntent request code, so earlier notifications are not replaced.
     */
    private int notificationId;

    public PushNotifier(Context context) {
        this.context = context;
        notificationId = 88888;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later, notifications need a channel. showNotification builds with the
        // same channel id, "All".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel =
                    new NotificationChannel("All", "All notifications",
                            android.app.NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * Must run where blocking calls are acceptable, because the calendar branch fetches requests
     * and dealers synchronously.
     */
    public void processIntent(Intent notificationIntent, ContentResolver contentResolver) {

        Payload payload = null;

        try {
            payload = parsePayload(notificationIntent);

            // If parsePayload returns null, dereferencing payload here throws
            // NullPointerException. The catch below swallows it and payload stays null, so nothing
            // further happens.
            recordHistory(payload.id, payload.type);
            // Type 10 also resets the review state of the offer with this id.
            if (payload.type == 10)
                clearServiceAlert(payload.id);

            Log.d("codand", "Notification processing: " +
                    (payload.id != null ? payload.id : "") + "; " + payload.type + "; " + payload.date + "; " +
                    payload.alert + "; " + payload.badge + "; " + payload.sound);

        } catch (Exception ex) {
            Log.d("codand", "Exception during notification parsing: " + ex.getMessage());
            ex.printStackTrace();
        }

        // A token that differs from the stored one triggers re-subscription, and no notification
        // is shown for that payload.
        if (payload != null && payload.gcmToken != null && !AppPrefs.getGcmToken(context).equals(payload.gcmToken))
            new PushSubscriptionTask(context, false, payload.gcmToken).execute();
        else if (payload != null) {

            String notificationTitle = context.getResources().getString(R.string.app_name).toUpperCase();

            // Only types 1, 2, 4, 5, 7 and 8 touch the calendar; 3, 6 and 9 do not.
            boolean isCalendarService = false;
            switch (payload.type) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 8:
                    isCalendarService = true;
                    break;
            }

            if (isCalendarService && payload.date != null && payload.id != null && !AppConfig.kmr) {

                DmApplication app = (DmApplication) DmApplication.getAppContext();
                DmApi dm = app.getApiClient().getApi();

                String dealerId = null;
                TimeSlot activeTimeSlot = null;
                boolean isConfirm = false;

                // A failed fetch is only printed. dealerId and activeTimeSlot then stay null, and
                // the event falls back to payload.date and payload.alert.
                try {
                    BaseServiceRequest request = null;

                    // Types 2, 5 and 8 set isConfirm: the existing calendar event is removed and
                    // no new one is added.
                    if (payload.type == 1 || payload.type == 2) {
                        request = dm.getPlanServiceRequest(payload.id, true);
                        if (payload.type == 2)
                            isConfirm = true;
                    }

                    if (payload.type == 4 || payload.type == 5) {
                        request = dm.getServiceRequest(payload.id, true);
                        if (payload.type == 5)
                            isConfirm = true;
                    }

                    if (payload.type == 7 || payload.type == 8) {
                        request = dm.getTestDriveRequest(payload.id, true);
                        if (payload.type == 8)
                            isConfirm = true;
                    }

                    if (request != null) {
                        activeTimeSlot = request.getActiveTimeslot();
                        dealerId = request.dealerId;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!AppConfig.yar) {
                    ArrayList<Integer> reminders = new ArrayList<>();
                    // The two reminder values passed to addCalendarEvent are 1440 and 120.
                    reminders.add(24 * 60); reminders.add(120);

                    int write = ContextCompat.checkSelfPermission(DmApplication.getAppContext(), Manifest.permission.WRITE_CALENDAR);
                    int read = ContextCompat.checkSelfPermission(DmApplication.getAppContext(), Manifest.permission.READ_CALENDAR);

                    // Without both calendar permissions, the calendar is left unchanged but the
                    // notification is still shown.
                    if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
                        // Events stored for this request id are removed first, so the add below
                        // follows a removal rather than stacking on earlier events.
                        AppUtils.removeCalendarEvents(context, payload.id);
                        if (!isConfirm) {

                            String description = payload.alert;

                            if (dealerId != null) {
                                try {

                                    Dealer dlr = dm.getDealer(dealerId);

                                    String dlrname = dlr.name != null ? dlr.name : "";
                                    String dlraddr = dlr.address != null ? dlr.address.getFullAddress() : "";

                                    String phone = "";
                                    // Only the first phone is used; a missing name, address or
                                    // phone becomes an empty string.
                                    if (dlr.phones != null && !dlr.getPhones().isEmpty()) phone = dlr.getPhones().get(0);

                                    // If the dealer lookup throws, the description stays as
                                    // payload.alert.
                                    description = context.getString(R.string.RequestNotificationCalendarMessage, dlrname, dlraddr, phone);

                                } catch (Exception ex) {
                                    Log.e("codand", "DMNotificationManager : Error in dealer", ex);
                                }
                            }

                            // The time slot from the fetched request is preferred; otherwise one
                            // is built from payload.date, which was checked as non-null above.
                            AppUtils.addCalendarEvent(context,
                                    getCalendarEventTitle(payload, context.getResources()),
                                    description,
                                    activeTimeSlot != null ? activeTimeSlot : new TimeSlot(payload.date), payload.id,
                                    reminders, contentResolver);
                        }
                    }
                }
            }

            // Reached for every non-null payload not taken by the token branch, whether or not the
            // calendar step ran or succeeded.
            showNotification(notificationTitle, payload);
        }
    }

    /**
     * Picks the target activity by payload type, wraps it in a back stack, and posts it with the
     * current notificationId. Type 12 can return early without posting.
     */
    public void showNotification(String title, Payload payload) {
        boolean isVectorSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "All")
                .setSmallIcon(isVectorSupported ? R.drawable.icon_lollipop_notification : R.drawable.icon_ab_logo)
                .setContentTitle(title)
                .setContentText(Html.fromHtml(payload.alert))
                .setAutoCancel(true);

        Intent resultIntent;
        // Type 99 opens a personal message: by message_id when an id is present, otherwise passing
        // the alert text itself.
        if (payload.type == 99) {
            resultIntent = new Intent(context, OfferViewerActivity.class);
            resultIntent.putExtra("is_from_push", true);
            if (payload.id != null)
                resultIntent.putExtra("message_id", payload.id);
            else
                resultIntent.putExtra("text", payload.alert);
            resultIntent.putExtra("is_personal", true);
        } else if (payload.type == 10 ||
                payload.type == 11) {
            resultIntent = new Intent(context, OfferViewerActivity.class);
            resultIntent.putExtra("is_personal", payload.type == 10);
            resultIntent.putExtra("is_from_push", true);
            resultIntent.putExtra("offer_id", payload.id);
        } else {
            if (payload.type == 14 ||
                    payload.type == 15) {
                resultIntent = new Intent(context, CarInsuranceActivity.class);
                resultIntent.putExtra("service_id", payload.id);
                resultIntent.putExtra("state", ServiceActivity.ServiceCategory.CAR_INSURANCE.getId());
                resultIntent.putExtra("is_from_push", true);
            } else {
                // Type 12 (chat) loads the chat list and that dealer's messages with
                // toBlocking().first(). This blocks the calling thread, and in RxJava 1 it throws
                // if a source completes without emitting. Such exceptions propagate, because this
                // method has no catch.
                if (payload.type == 12) {
                    resultIntent = new Intent(context, ChatActivity.class);
                    ChatRepository chatRepository = ChatRepository.getInstance();

                    String dealerId = null;

                    chatRepository.getChatList().buildSource()
                            .toBlocking().first();

                    // Under AppConfig.kmr a fixed dealer id is used, no dealer_ID extra is added,
                    // and all messages are loaded instead of one dealer's.
                    if (AppConfig.kmr)
                        dealerId = "KIA_dealer_ID";
                    else {
                        resultIntent.putExtra("dealer_ID", payload.id);
                        dealerId = payload.id;
                    }

                    resultIntent.putExtra("from_push", true);

                    if (AppConfig.kmr)
                        chatRepository.getAllMessages()
                                .buildSource().toBlocking()
                                .first();
                    else
                        chatRepository
                                .getMessages(dealerId)
                                .buildSource().toBlocking()
                                .first();

                    chatRepository.setNotReviewed(dealerId, false);

                    boolean applicationIsForeground = DmApplication.getInstance().isInitialized();
                    // When the application reports itself initialized, the method returns before
                    // posting, and notificationId is not incremented.
                    if (applicationIsForeground) return;
                } else if (payload.type == 16 ||
                        payload.type == 17) {
                    resultIntent = new Intent(context, CarCreditActvity.class);
                    resultIntent.putExtra("service_id", payload.id);
                    resultIntent.putExtra("state", ServiceActivity.ServiceCategory.CAR_CREDIT.getId());
                    resultIntent.putExtra("is_from_push", true);
                } else if (payload.type == 18 ||
                        payload.type == 19) {
                    resultIntent = new Intent(context, OrderCallActivity.class);
                    resultIntent.putExtra("service_id", payload.id);
                    resultIntent.putExtra("state", ServiceActivity.ServiceCategory.ORDER_CALL.getId());
                    resultIntent.putExtra("is_from_push", true);
                } else
                    if (payload.type == 20) {
                        resultIntent = new Intent(context, WorkOrderActivity.class);
                        resultIntent.putExtra("is_from_push", true);
                    } else
                        if (payload.type == 21) {
                        resultIntent = new Intent(context, SeasonWorksActivity.class);
                        resultIntent.putExtra("season_work_reminder", payload.id);
                    } else
                            if (payload.type == 22 ||
                            payload.type == 23) {
                        resultIntent = new Intent(context, ServiceAutoParts.class);
                        resultIntent.putExtra("service_id", payload.id);
                        resultIntent.putExtra("state", ServiceActivity.ServiceCategory.AUTO_PARTS.getId());
                        resultIntent.putExtra("is_from_push", true);
                    } else {
                        // Types 35, 34 and 33 open news, a fine and a tax respectively; fines and
                        // taxes get their intents from factory methods.
                        if (payload.type == 35) {
                            resultIntent = new Intent(context, NewsActivity.class);
                        } else if (payload.type == 34) {
                            resultIntent = FinesTaxesDetailActivity.intentForFineId(context, payload.id);
                        } else if (payload.type == 33) {
                            resultIntent = FinesTaxesDetailActivity.intentForTaxId(context, payload.id);
                        } else {
                            // Default branch: the service registration screen. Types 1–3, 4–6 and
                            // 7–9 set the TO, SO or TD state. Any other unmatched type (for
                            // example 0 or 13) gets only service_id and no state.
                            resultIntent = new Intent(context, ServiceRegistrationActivity.class);
                            resultIntent.putExtra("service_id", payload.id);

                            if (payload.type == 1 ||
                                    payload.type == 3 ||
                                    payload.type == 2)
                                resultIntent.putExtra("state", ServiceActivity.ServiceCategory.TO.getId());

                            if (payload.type == 4 ||
                                    payload.type == 6 ||
                                    payload.type == 5)
                                resultIntent.putExtra("state", ServiceActivity.ServiceCategory.SO.getId());

                            if (payload.type == 7 ||
                                    payload.type == 9 ||
                                    payload.type == 8)
                                resultIntent.putExtra("state", ServiceActivity.ServiceCategory.TD.getId());

                            resultIntent.putExtra("is_from_push", true);
                        }
                    }
            }
        }

        // The tapped intent opens on top of NewsActivity's declared parent stack, so Back returns
        // through those parents.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(NewsActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        int mLedColor = Color.BLUE;
        int offMs = 1000;
        int onMs = 1000;
        // The LED blinks blue, 1000 ms on and 1000 ms off.
        builder.setLights(mLedColor, onMs, offMs);

        // For the sound "notdefault.wav", the bundled raw sound plays immediately, when the
        // notification is posted rather than when it is seen. The defaults are then zeroed so the
        // system sound does not also play. Any other value, including null, uses the default
        // sound.
        if ("notdefault.wav".equals(payload.sound)) {
            MediaPlayer mp = MediaPlayer.create(context, R.raw.notifysound);
            mp.start();
        }
        else
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);

        Notification notification = builder.build();

        if ("notdefault.wav".equals(payload.sound))
            notification.defaults = 0;
        else
            notification.defaults |= NotificationCompat.DEFAULT_SOUND;

        notificationManager.notify(notificationId, notification);

        notificationId++;
    }

    public void cancelNotifications() {
        notificationManager.cancelAll();
    }

    /**
     * Returns null unless the intent has both "type" and "aps" extras. A non-numeric type or date
     * throws NumberFormatException, and malformed aps JSON throws JSONException.
     */
    private Payload parsePayload(Intent notificationIntent) throws JSONException, java.text.ParseException {

        Payload payload = null;

        if (notificationIntent != null && notificationIntent.hasExtra("type") && notificationIntent.hasExtra("aps")) {

            payload = new Payload();

            if (notificationIntent.hasExtra("id"))
                payload.id = notificationIntent.getStringExtra("id");
            else
                payload.id = null;

            payload.type = Integer.parseInt(notificationIntent.getStringExtra("type"));

            if (notificationIntent.hasExtra("date"))
                payload.date = new Date(Long.parseLong(notificationIntent.getStringExtra("date")) * 1000);
            else
                payload.date = null;

            JSONObject apsObject = new JSONObject(notificationIntent.getStringExtra("aps"));

            // Keys that are missing or JSON null leave the corresponding Payload field untouched.
            if (apsObject.has("alert") && !apsObject.isNull("alert")) payload.alert = apsObject.optString("alert", "");
            if (apsObject.has("badge") && !apsObject.isNull("badge")) payload.badge = apsObject.optInt("badge",  -1);
            if (apsObject.has("sound") && !apsObject.isNull("sound")) payload.sound = apsObject.optString("sound", "");

            if (notificationIntent.hasExtra("token")) payload.gcmToken = notificationIntent.getStringExtra("token");
        }

        return payload;
    }

    /**
     * Marks the history item as not reviewed. A null id or an unmapped type code is ignored.
     */
    private static void recordHistory(String id, int type) {
        if (id == null) return;

        UserHistoryItem.ItemType itemType = typeByCode.get(type);
        if (itemType == null)
            return;

        ServiceRepository
                .getInstance()
                .setItemReviewed(id, itemType, false);
    }

    private void clearServiceAlert(String offerId) {
        if (offerId == null) return;
        UserRepository.getInstance().resetOfferReview(offerId);
    }

    /**
     * Types 1–3, 4–6 and 7–9 get the TO, SO and TD titles; any other type gets an empty string.
     */
    private String getCalendarEventTitle(Payload payload, Resources resources) {
        String title = "";

        switch (payload.type) {
            case 1:
            case 2:
            case 3:
                title = resources.getString(R.string.ToCalendarEventTitle);
                break;
            case 4:
            case 5:
            case 6:
                title = resources.getString(R.string.SoCalendarEventTitle);
                break;
            case 7:
            case 8:
            case 9:
                title = resources.getString(R.string.TdCalendarEventTitle);
                break;
        }

        return title;
    }
}
