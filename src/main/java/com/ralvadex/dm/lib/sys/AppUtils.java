/*
 * Static helpers used across the app, grouped by area: text, list and number formatting, VIN and
 * e-mail checks, date and size arithmetic, bitmap decoding and encoding, device and network
 * queries, starting other apps and the dialer, analytics reporting, registration state, dealer
 * lists and calendar events. Only two pieces of state are shared: the per-ratio point cache,
 * guarded by the class lock, and the installation id kept in DmApplication.deviceUuid and the
 * preferences. Every intent goes through the private startActivity, which adds the new-task flag
 * outside an activity and turns a missing handler into false. Calendar writing and deleting meet
 * through calendarEventUri, which marks each event with its request id.
 */
package com.ralvadex.dm.lib.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.SimpleRegistrationActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.presenter.data.UserRepository;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Small static helpers shared by the screens, the domain classes and the network layer.
 */
public class AppUtils {

    /**
     * applyDimension multiplies dp by the display density and the result is rounded to the nearest
     * pixel: 10 dp at density 1.5 gives 15 px, 3 dp gives 4.5, rounded to 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Only null is replaced; blank text is returned unchanged.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text.
     */
    public static String md5Hex(String text) {
        try {
            // The MD5 digest is 16 bytes, so the result has 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                // Formatter prints a negative byte as its unsigned value, so each byte yields
                // exactly two digits: -1 gives "ff" and 10 gives "0a".
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String base64Encode(String text) {
        // NO_WRAP leaves out the line breaks the default flags would insert, so the result stays
        // on one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Null is allowed and close errors are swallowed, so the finally blocks below cannot replace a
     * decode result with a close failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    // ---- strings and lists ----

    /**
     * True for null, "" and text made only of white space.
     */
    public static boolean isEmptyString(String value) {
        // String.trim removes only characters up to U+0020, so text made of other space
        // characters, such as a no-break space, does not count as empty.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the text holds something besides white space; used for optional names.
     */
    public static boolean isMeaningful(String value) {
        return !isEmptyString(value);
    }

    /**
     * Joins the items with the separator; null items appear as "null", a null collection gives "".
     */
    public static String joinStrings(Collection<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /**
     * A new list without the null entries; a null list gives an empty one.
     */
    public static List<String> removeNulls(List<String> items) {
        // Always a new list, so the caller's list is never changed and the result may be modified
        // freely.
        List<String> result = new ArrayList<>();
        if (items != null) {
            for (String item : items) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * A new list with the items the predicate accepts, in their order.
     */
    public static <T> List<T> filterList(List<T> items, Predicate<? super T> predicate) {
        // A null list gives an empty result without calling the predicate; with items present the
        // predicate must not be null.
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (predicate.apply(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Delegates to filterList.
     */
    public static <T> List<T> filter(List<T> items, Predicate<? super T> predicate) {
        return filterList(items, predicate);
    }

    /**
     * The first item the predicate accepts, or null.
     */
    public static <T> T findFirst(List<T> items, Predicate<? super T> predicate) {
        // Stops at the first accepted item; a null return looks the same as an accepted null item.
        if (items != null) {
            for (T item : items) {
                if (predicate.apply(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Groups the thousands with spaces: 1250000 gives "1 250 000".
     */
    public static String formatThousands(long value) {
        // The symbols start from the default locale and only the grouping separator is replaced;
        // the pattern groups every three digits and shows no decimals, so -1234 gives "-1 234".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols).format(value);
    }

    public static boolean isValidEmail(String email) {
        // Leading and trailing spaces are trimmed before matching, so they do not fail the check,
        // but the caller's text keeps them.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isWebUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /**
     * A VIN has 17 characters.
     */
    public static boolean hasVinLength(String vin) {
        // Only the trimmed length is checked: a 17-character text containing O passes here and
        // fails isValidVin.
        return vin != null && vin.trim().length() == VIN_LENGTH;
    }

    /**
     * 17 Latin letters and digits without I, O and Q, in either case.
     */
    public static boolean isValidVin(String vin) {
        // Upper-casing first lets lower-case letters pass. The class A-H, J-N, P, R-Z leaves out
        // I, O and Q, the pattern becomes [A-HJ-NPR-Z0-9]{17}, and matches requires the whole
        // trimmed text to fit it.
        return vin != null && vin.trim().toUpperCase().matches("[A-HJ-NPR-Z0-9]{" + VIN_LENGTH + "}");
    }

    /**
     * Used by both VIN checks; as a compile-time constant it can be declared after the methods
     * that read it.
     */
    private static final int VIN_LENGTH = 17;

    // ---- dates ----

    /**
     * The zone "GMT+h" (or "GMT-h") for a whole-hour offset.
     */
    public static TimeZone getTimeZoneByOffset(int hours) {
        // Math.abs keeps the sign from being written twice: -3 gives "GMT-3" and 0 gives "GMT+0".
        return TimeZone.getTimeZone("GMT" + (hours < 0 ? "-" : "+") + Math.abs(hours));
    }

    /**
     * The device zone's current offset from GMT in whole hours.
     */
    public static int getTimeZoneOffsetHours() {
        // The offset includes daylight saving at this moment; integer division drops leftover
        // minutes toward zero, so +5:30 gives 5 and -3:30 gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * Compares the calendar days of the two dates, ignoring the time: negative when the first day
     * is earlier, 0 on the same day, positive when it is later.
     */
    public static int compareDatesByDay(Date first, Date second) {
        // Both calendars use the device's default zone, so day boundaries are local ones.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Years are compared first because day-of-year restarts each year: the last day of a year
        // has a larger day number than the first day of the next, yet must sort before it.
        if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) {
            return a.get(Calendar.YEAR) < b.get(Calendar.YEAR) ? -1 : 1;
        }
        // Integer.compare gives -1, 0 or 1 for the same-year case.
        return Integer.compare(a.get(Calendar.DAY_OF_YEAR), b.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Lowest year returned by getProductionYears.
     */
    private static final int FIRST_PRODUCTION_YEAR = 1960;

    /**
     * The years a vehicle can be made in, newest first: the current year down to 1960.
     */
    public static List<Integer> getProductionYears() {
        List<Integer> years = new ArrayList<>();
        // Counts down so the list starts with the current year; it has (current year - 1959)
        // entries.
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= FIRST_PRODUCTION_YEAR; year--) {
            years.add(year);
        }
        return years;
    }

    // ---- sizes ----

    public static Point dpToPx(Context context, Point dp) {
        // Point form of dpToPx; scalePointByDensity rounds each coordinate on its own.
        return scalePointByDensity(context, dp);
    }

    /**
     * Multiplies both coordinates by the screen density.
     */
    public static Point scalePointByDensity(Context context, Point point) {
        float density = context.getResources().getDisplayMetrics().density;
        // (100, 50) at density 2.625 gives (263, 131): 262.5 rounds up and 131.25 rounds down.
        return new Point(Math.round(point.x * density), Math.round(point.y * density));
    }

    /**
     * A box widthDp wide (in pixels) whose height follows the width-to-height ratio.
     */
    public static Point getScaledPoint(Context context, double ratio, int widthDp) {
        // ratio is width over height: 360 dp at density 2 is 720 px wide, and ratio 1.5 makes it
        // 480 px high.
        int width = dpToPx(context, widthDp);
        return new Point(width, (int) Math.round(width / ratio));
    }

    /**
     * Filled by getCachedPointForRatio and never cleared; keyed by the boxed ratio, so only
     * exactly equal doubles share an entry.
     */
    private static final Map<Double, Point> pointsByRatio = new HashMap<>();

    /**
     * A box as wide as the screen whose height follows the width-to-height ratio; computed once
     * per ratio.
     */
    public static synchronized Point getCachedPointForRatio(Context context, double ratio) {
        // synchronized because this HashMap is shared by all callers. The screen width read at the
        // first call for a ratio is reused for every later call with that ratio.
        Point point = pointsByRatio.get(ratio);
        if (point == null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            point = new Point(width, (int) Math.round(width / ratio));
            pointsByRatio.put(ratio, point);
        }
        // Returns a copy so a caller changing x or y cannot alter the cached entry.
        return new Point(point);
    }

    // ---- bitmaps ----

    private static final int MAX_BITMAP_SIDE = 1024;

    /**
     * PNG bytes of the bitmap as Base64 without line breaks; null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 image bytes (characters outside the alphabet are skipped); null when the text
     * is empty or not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Blank or whitespace-only text returns null before any decoding.
        if (isEmptyString(base64)) {
            return null;
        }
        try {
            // DEFAULT flags accept line breaks in the input. Bad padding makes decode throw
            // IllegalArgumentException, caught below, and bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Crops the centre square of the bitmap and scales it to size x size pixels.
     */
    public static Bitmap scaleAndCropSquare(Bitmap bitmap, int size) {
        // For 800 x 600 the side is 600, cut from x 100, y 0; the square is then scaled to size
        // with filtering.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /**
     * Decodes the image behind the uri, sampled down by powers of two until no side is above 1024
     * pixels.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the image size, no pixels; sampledOptions uses it to pick the
        // sample size.
        bounds.inJustDecodeBounds = true;
        InputStream in = openStream(resolver, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            closeQuietly(in);
        }
        in = openStream(resolver, uri);
        try {
            // Null when the content can't be decoded as an image; an IOException from opening goes
            // to the caller.
            return BitmapFactory.decodeStream(in, null, sampledOptions(bounds));
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Same two-pass decoding as loadScaledBitmap, reading a file instead of a content uri; a
     * missing file throws FileNotFoundException from FileInputStream.
     */
    public static Bitmap loadScaledBitmapFromFile(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(file);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            closeQuietly(in);
        }
        in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, sampledOptions(bounds));
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A null stream becomes FileNotFoundException, so both decode passes fail the same way as a
     * missing file.
     */
    private static InputStream openStream(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return in;
    }

    private static BitmapFactory.Options sampledOptions(BitmapFactory.Options bounds) {
        // Doubles the sample size while the longer side, integer-divided by it, is above 1024: for
        // 4000 x 3000 the checks see 4000, 2000, then 1000, giving 4 and a 1000 x 750 bitmap.
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return options;
    }

    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts; read-only mounted storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // ---- device, network and app ----

    /** getNetworkType results: no connection, Wi-Fi, mobile data, any other network. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * The kind of the active connection; NETWORK_NONE (0) when the device is offline.
     */
    public static int getNetworkType(Context context) {
        // A null manager counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected yet, for example while connecting, also gives
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only Wi-Fi and mobile are told apart; every other connection type, such as Ethernet or
        // VPN, gives NETWORK_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * The id of this installation: created once, kept in the app's preferences under "uuid" and
     * in DmApplication.deviceUuid.
     */
    public static synchronized String getUuid() {
        // synchronized so two first calls cannot each create and store a different id; after the
        // first call the field answers without reading the preferences.
        if (DmApplication.deviceUuid == null) {
            SharedPreferences prefs = DmApplication.getAppContext()
                    .getSharedPreferences(AppPrefs.getPrefsName(), Context.MODE_PRIVATE);
            // The preferences outlive the process, so the id stays the same across restarts until
            // the app data is cleared.
            String uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // apply writes to disk in the background; the value is already held in the field
                // for this process.
                prefs.edit().putString("uuid", uuid).apply();
            }
            DmApplication.deviceUuid = uuid;
        }
        return DmApplication.deviceUuid;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The versionName of this app's package, or "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            // versionName may be null in the package info, so nullToEmpty maps it to "".
            return nullToEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * For example "com.ralvadex.dm.kmr/1.0 (Android 15; Google Pixel)"; ASCII only, as header values
     * must be.
     */
    public static String buildUserAgent(Context context) {
        String agent = context.getPackageName() + "/" + getAppVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
        // Every character outside printable ASCII (0x20 to 0x7e) becomes "?", so a model name in
        // Cyrillic keeps its length but shows question marks.
        return agent.replaceAll("[^\\x20-\\x7e]", "?");
    }

    /**
     * The App Store link from the server configuration; "" before it is known.
     */
    public static String getAppStoreLink() {
        return nullToEmpty(DmApplication.getInstance().getServerConfig().appStoreLink);
    }

    public static String getPlayStoreUrl(Context context) {
        // PLAY_STORE_URL ends with "id=", so the package name completes the query.
        return PLAY_STORE_URL + context.getPackageName();
    }

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isAppInstalled(Context context, String packageName) {
        // A blank name returns false without asking the package manager.
        if (isEmptyString(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device;
            // that is the only signal used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * The target app is the integration partner named by AppConfig.integrationPackage.
     */
    public static boolean isTargetAppInstalled(Context context) {
        return isAppInstalled(context, AppConfig.integrationPackage);
    }

    public static void openTargetPlayStore(Context context) {
        // Same as openIntegrationStorePage.
        openStorePage(context, AppConfig.integrationPackage);
    }

    public static void openIntegrationStorePage(Context context) {
        openStorePage(context, AppConfig.integrationPackage);
    }

    /**
     * Opens the integration app through AppConfig.integrationScheme when one is configured,
     * otherwise by its launcher entry.
     */
    public static void openIntegrationApp(Context context) {
        // A blank scheme skips straight to the launcher entry.
        if (!isEmptyString(AppConfig.integrationScheme)) {
            String scheme = AppConfig.integrationScheme;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.contains(":") ? scheme : scheme + "://"));
            // setPackage keeps the uri from opening in any other app that handles the same scheme.
            intent.setPackage(AppConfig.integrationPackage);
            // When the app doesn't handle the uri, startActivity returns false and the launcher
            // entry is tried.
            if (startActivity(context, intent)) {
                return;
            }
        }
        launchApp(context, AppConfig.integrationPackage);
    }

    public static boolean launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null for an app that is not installed or has no launcher
        // activity; then false is returned and nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && startActivity(context, intent);
    }

    /**
     * The store app's page of the package, or the Play Store web page when no store app is there.
     */
    public static void openStorePage(Context context, String packageName) {
        // The market: uri needs a store app on the device; when nothing handles it, startActivity
        // returns false and the web page is opened.
        if (!startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + packageName)));
        }
    }

    /**
     * Opens the address in a browser; "http://" is put in front of an address without a scheme.
     */
    public static void openUrl(Context context, String url) {
        if (isEmptyString(url)) {
            return;
        }
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks for the target app each time and is titled with the subject.
        startActivity(context, Intent.createChooser(intent, subject));
    }

    /**
     * Starts the intent, from outside an activity as a new task; false when nothing handles it.
     */
    private static boolean startActivity(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "No activity for " + intent, e);
            return false;
        }
    }

    // ---- phone calls ----

    /**
     * Opens the dialer with the number. A tracking id (for example the dealer's) also reports the
     * call as an analytics event.
     */
    public static void dialPhone(Context context, String phone, String trackingId) {
        // A blank number does nothing: no analytics event and no dialer.
        if (isEmptyString(phone)) {
            return;
        }
        if (trackingId != null) {
            // The details read Id = "<id>"; Phone = "<phone>"; and an empty tracking id still
            // reports; only null skips the event.
            postAnalyticsEvent(context, "CALL", "Id = \"" + trackingId + "\"; Phone = \"" + phone + "\"; ");
        }
        // ACTION_DIAL only fills in the dialer and the user places the call, so no call permission
        // is needed.
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    /**
     * Dials the only number at once; with several numbers the user picks one from a list first.
     */
    public static void callFromPhoneList(final Context context, final String dealerId, List<String> phones) {
        // Nulls are removed first, so the dialog never shows a null row and the single-number case
        // counts only real numbers.
        final List<String> numbers = removeNulls(phones);
        if (numbers.isEmpty()) {
            return;
        }
        if (numbers.size() == 1) {
            dialPhone(context, numbers.get(0), dealerId);
            return;
        }
        // which is a position in numbers, because the item array was built from that list in the
        // same order.
        new AlertDialog.Builder(context)
                .setItems(numbers.toArray(new String[0]), (dialog, which) -> dialPhone(context, numbers.get(which), dealerId))
                .show();
    }

    public static void callDealerPhoneList(Context context, String dealerId, List<String> phones) {
        callFromPhoneList(context, dealerId, phones);
    }

    // ---- stock ----

    /**
     * A stock price is shown when one was sent (-1 means none) and the list shows prices.
     */
    public static boolean shouldShowPrice(int price, boolean priceVisible) {
        // Both must hold, so a price of 0 or -1 is hidden: (1500000, true) is shown and (1500000,
        // false) is not.
        return priceVisible && price > 0;
    }

    /**
     * "2015 year" style text for a production year.
     */
    public static String formatYear(Context context, int year) {
        return context.getString(R.string.Stock_YearFormat, year);
    }

    /**
     * Rounds down to a multiple of step (a price slider's lower bound); null stays 0.
     */
    public static int floorToMultiple(Integer value, int step) {
        // Dividing as a double lets negative values floor downward: 1234 with step 100 gives 1200
        // and -1234 gives -1300; a step of 0 or less returns the value unchanged.
        int v = value == null ? 0 : value;
        return step <= 0 ? v : (int) (Math.floor(v / (double) step) * step);
    }

    /**
     * Rounds up to a multiple of step (a price slider's upper bound); null stays 0.
     */
    public static int ceilToMultiple(Integer value, int step) {
        int v = value == null ? 0 : value;
        // 1234 with step 100 gives 1300, and an exact multiple such as 1200 stays 1200.
        return step <= 0 ? v : (int) (Math.ceil(v / (double) step) * step);
    }

    /**
     * Calls a dealer holding a stock car and reports the call with the car and whether it is new.
     */
    public static void callFromListWithAnalytics(Context context, String dealerId, List<String> phones,
                                                 String brandName, String modelName, boolean newCars) {
        // The event is sent before the phone list is checked, so it is reported even when no
        // usable number remains or the user closes the dialog.
        postAnalyticsEvent(context, newCars ? "CALL_STOCK_NEW" : "CALL_STOCK_USED",
                "Brand = \"" + brandName + "\"; Model = \"" + modelName + "\"; ");
        callFromPhoneList(context, dealerId, phones);
    }

    /**
     * Calls a dealer holding an accessory and reports the call with the accessory id.
     */
    public static void callStockDealer(Context context, StockDealer dealer, StockAccessory accessory) {
        // The accessory id goes into the details; dealer and accessory must not be null.
        postAnalyticsEvent(context, "CALL_ACCESSORY", "Accessory = \"" + accessory.id + "\"; ");
        callFromPhoneList(context, dealer.DealerId, dealer.Phones);
    }

    // ---- analytics ----

    /**
     * Sends the event through AnalyticsTracker, with the details text as its "Details" property.
     */
    public static void postAnalyticsEvent(Context context, String event, String details) {
        // A null details text sends a plain event with no properties.
        if (details == null) {
            AnalyticsTracker.instance.trackEvent(event);
        } else {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Details", details);
            AnalyticsTracker.instance.trackEventWithProperties(event, properties);
        }
    }

    /**
     * Like postAnalyticsEvent, with a number (for example a duration in ms) as the "Value" property.
     */
    public static void postAnalyticsEventWithValue(Context context, String event, String details, long value) {
        // Value is always sent as decimal text; Details only when it is not null.
        HashMap<String, String> properties = new HashMap<>();
        if (details != null) {
            properties.put("Details", details);
        }
        properties.put("Value", String.valueOf(value));
        AnalyticsTracker.instance.trackEventWithProperties(event, properties);
    }

    // ---- user and registration ----

    /**
     * Registered: the phone and the password (the confirmed SMS code) are stored.
     */
    public static boolean isRegistrationComplete(Context context) {
        // Both values must be non-blank; blank text counts as missing.
        return !isEmptyString(AppPrefs.getPhone(context)) && !isEmptyString(AppPrefs.getPassword(context));
    }

    /**
     * Registered and, once the user is loaded, with a first name in the profile.
     */
    public static boolean isProfileComplete(Context context) {
        if (!isRegistrationComplete(context)) {
            return false;
        }
        // A user not loaded yet (null) counts as complete, so the check does not block before the
        // profile arrives.
        User user = UserRepository.getInstance().getUser();
        return user == null || !isEmptyString(user.firstName);
    }

    public static Intent getProfileIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    /**
     * Where an incomplete profile is completed: the profile for a registered user, otherwise the
     * registration.
     */
    public static Intent getRegistrationIntent(Context context) {
        return isRegistrationComplete(context) ? getProfileIntent(context)
                : new Intent(context, SimpleRegistrationActivity.class);
    }

    /**
     * Forgets the loaded user and vehicles after the user changed and loads the new user's
     * profile and personal offers again.
     */
    public static void refreshAllCaches(Context context) {
        UserRepository repository = UserRepository.getInstance();
        // Both states are reset before the reloads start, so the new loads fill an empty state
        // instead of the previous user's data.
        repository.getUserState().reset();
        repository.getVehiclesState().reset();
        repository.refreshProfile();
        repository.fetchSpecials();
    }

    // ---- dealers ----

    private static boolean sameDealer(Dealer a, Dealer b) {
        // A null dealer or null dealer id never matches, not even two null ids.
        return a != null && b != null && a.dealerId != null && a.dealerId.equals(b.dealerId);
    }

    public static boolean containsDealer(Dealer dealer, List<Dealer> dealers) {
        if (dealer != null && dealers != null) {
            for (Dealer d : dealers) {
                if (sameDealer(d, dealer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A copy of the list with the given dealer (matched by id) moved to the front; the order is
     * otherwise kept, and a dealer not in the list changes nothing.
     */
    public static List<Dealer> moveDealerToTop(List<Dealer> dealers, Dealer dealer) {
        // Works on a copy so the caller's list is unchanged; a null list gives an empty list.
        List<Dealer> result = dealers == null ? new ArrayList<Dealer>() : new ArrayList<>(dealers);
        for (int i = 0; i < result.size(); i++) {
            if (sameDealer(result.get(i), dealer)) {
                // Removing at i and inserting at 0 shifts the dealers before i back by one: [A, B,
                // C] with C gives [C, A, B]. break stops after the first match.
                result.add(0, result.remove(i));
                break;
            }
        }
        return result;
    }

    /**
     * Straight-line distance in metres from the location to the dealer's address; Integer.MAX_VALUE
     * (sorts last) while no location is known, as the first network fix may be null.
     */
    public static int distanceMeters(Dealer dealer, Location location) {
        if (location == null) {
            return Integer.MAX_VALUE;
        }
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0]; dealer.address must not be
        // null here.
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                dealer.address.lat, dealer.address.lon, result);
        return Math.round(result[0]);
    }

    /**
     * True when the user has chosen no city, or the dealer (or its address) is in that city.
     */
    public static boolean isDealerInUserCity(Context context, Dealer dealer) {
        // No chosen city means every dealer passes, which turns the city filter off.
        City userCity = City.getUserCity(context);
        if (userCity == null) {
            return true;
        }
        if (dealer == null) {
            return false;
        }
        // The dealer's own city wins; the address city is used only when the dealer has none.
        City dealerCity = dealer.city != null ? dealer.city : dealer.address != null ? dealer.address.city : null;
        // A null id on either side never matches.
        return dealerCity != null && userCity.id != null && userCity.id.equals(dealerCity.id);
    }

    // ---- calendar ----

    /**
     * Deletes the calendar events written for a request (service, insurance...): events of this
     * app whose custom app uri is calendarEventUri(requestId). Needs both calendar permissions;
     * without them nothing is deleted.
     */
    public static void removeCalendarEvents(Context context, String requestId) {
        // A null request id returns before any query.
        if (requestId == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            // Only _ID is read. The selection needs both this app's package and the request's
            // marker, so events of other apps and of other requests are left alone.
            Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[] { CalendarContract.Events._ID },
                    CalendarContract.Events.CUSTOM_APP_PACKAGE + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + "=?",
                    new String[] { context.getPackageName(), calendarEventUri(requestId) }, null);
            if (cursor == null) {
                return;
            }
            try {
                while (cursor.moveToNext()) {
                    // Each event is deleted through its own content uri built from its id.
                    resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursor.getLong(0)), null, null);
                }
            } finally {
                // Closed in finally so a failing delete does not leave the cursor open.
                cursor.close();
            }
        } catch (SecurityException e) {
            // Missing calendar permission makes query or delete throw SecurityException; it is
            // logged, and events not yet deleted stay.
            Log.w("AppUtils", "No calendar permission, events of " + requestId + " are kept", e);
        }
    }

    /**
     * Writes a calendar event for a booked request (e.g. a service visit) with a reminder alert
     * for each entry of reminderMinutes (minutes before the start). The event is marked with this
     * app's package and calendarEventUri(requestId), so removeCalendarEvents finds it again. A slot
     * without an end lasts one hour. It goes to the phone's primary calendar (the first one if none
     * is primary). Returns the new event's id, or -1 if nothing was written.
     */
    public static long addCalendarEvent(Context context, String title, String description, TimeSlot slot,
                                        String requestId, List<Integer> reminderMinutes, ContentResolver resolver) {
        // Without a start time there is nothing to schedule, so -1 is returned before the calendar
        // is touched.
        if (slot == null || slot.StartDate == null) {
            return -1;
        }
        // A caller may pass its own resolver; null falls back to the context's resolver.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        try {
            // Kept when the query gives no cursor or no rows.
            long calendarId = 1;
            Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[] { CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY }, null, null, null);
            if (calendars != null) {
                try {
                    boolean found = false;
                    while (calendars.moveToNext()) {
                        // The first row is always taken; later rows only when primary, and a
                        // primary row ends the loop. Rows (5, not primary), (7, primary) give 7;
                        // rows 5 and 6 with none primary give 5.
                        if (!found || calendars.getInt(1) == 1) {
                            calendarId = calendars.getLong(0);
                            if (calendars.getInt(1) == 1) {
                                break;
                            }
                            found = true;
                        }
                    }
                } finally {
                    calendars.close();
                }
            }

            long start = slot.StartDate.getTime();
            // A missing end gives start plus 3,600,000 ms, one hour.
            long end = slot.EndDate != null ? slot.EndDate.getTime() : start + 60 * 60 * 1000L;

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            // The event is stored with the device's current zone id.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // HAS_ALARM is 1 only when at least one reminder row will follow.
            event.put(CalendarContract.Events.HAS_ALARM, reminderMinutes != null && !reminderMinutes.isEmpty() ? 1 : 0);
            event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
            // This marker is what removeCalendarEvents searches for.
            event.put(CalendarContract.Events.CUSTOM_APP_URI, calendarEventUri(requestId));
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // A null insert result means no event row was written, so no reminders are added.
            if (eventUri == null) {
                return -1;
            }
            // parseId reads the new event id from the last path segment of the returned uri.
            long eventId = ContentUris.parseId(eventUri);

            // One alert row per entry, linked by the event id: [60, 15] gives alerts one hour and
            // fifteen minutes before the start.
            if (reminderMinutes != null) {
                for (Integer minutes : reminderMinutes) {
                    ContentValues reminder = new ContentValues();
                    reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                    reminder.put(CalendarContract.Reminders.MINUTES, minutes);
                    reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
                }
            }
            return eventId;
        } catch (SecurityException e) {
            // Missing calendar permission at any step is logged and gives -1.
            Log.w("AppUtils", "No calendar permission, no event for " + requestId, e);
            return -1;
        }
    }

    /**
     * The custom app uri that marks the calendar events of a request, so they can be found again.
     */
    public static String calendarEventUri(String requestId) {
        // Both the writer and the deleter build the marker here, so changing the prefix would
        // leave events written with the old one unfound by removeCalendarEvents.
        return "dm-request:" + requestId;
    }

    /**
     * True for a null or empty collection.
     */
    public static boolean isCollectionEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /**
     * The vehicle with the given id from the list, or null when there is none (or no list/id).
     */
    public static com.ralvadex.dm.lib.domain.UserVehicle findVehicleById(
            List<com.ralvadex.dm.lib.domain.UserVehicle> vehicles, String vehicleId) {
        // A null list or id returns null before the loop.
        if (vehicles == null || vehicleId == null) {
            return null;
        }
        for (com.ralvadex.dm.lib.domain.UserVehicle vehicle : vehicles) {
            // equals is called on the argument, so entries whose vehicleId is null never match.
            if (vehicleId.equals(vehicle.vehicleId)) {
                return vehicle;
            }
        }
        return null;
    }

    /**
     * An amount with thousands grouped and at most two decimals, followed by the unit: "1 500 р.".
     */
    public static String formatWithUnit(double value, String unit) {
        // Thousands are separated by spaces and decimals by a comma, with at most two decimals and
        // trailing zeros dropped: 1500 gives "1 500", 1234.5 gives "1 234,5", and 0.125 rounds
        // half-even to "0,12".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.##", symbols).format(value) + " " + unit;
    }

    /**
     * The analytics label of a fine or tax payment status ("Unknown" for none).
     */
    public static String statusToLabel(com.ralvadex.dm.lib.domain.fines.BaseFineTax.Status status) {
        if (status == null) {
            return "Unknown";
        }
        // Every status other than the three listed maps to "Paid".
        switch (status) {
            case AVAILABLE_NOT_PAYED:
                return "NotPaid";
            case NOT_AVAILABLE_NOT_PAYED:
                return "NotAvailable";
            case IN_PROGRESS:
                return "InProgress";
            default:
                return "Paid";
        }
    }
}
