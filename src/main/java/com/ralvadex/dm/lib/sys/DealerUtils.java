/*
 * Static helpers shared by the app's screens. They bind a dealer list item and turn work-day
 * schedules into grouped day/hour rows and an opens-in or closes-in countdown. They also format
 * dates, phones, prices, names and plural day counts, build dialogs and phone-input watchers,
 * launch navigation, camera and gallery intents, and draw indicator dots onto icon bitmaps. The
 * only static fields are two DecimalFormat instances; everything else reads static AppConfig flags
 * at call time, so one call can give different text or icons per build configuration. The schedule
 * path runs from bindDealerItem through showWorkSchedule and getWorkStatusText down to isAllDay
 * and makeWorkRange. Every image chooser starts its activity with request code 555.
 */
package com.ralvadex.dm.lib.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.DealersMapActivity2;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.PhotoPagerAdapter;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.SelectCityDialog;
import com.ralvadex.dm.lib.domain.Address;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.RequestState;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockItem;
import com.ralvadex.dm.lib.domain.TimeSlot;
import com.ralvadex.dm.lib.domain.WorkDay;
import com.ralvadex.dm.lib.domain.fines.BaseFineTax;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;
import com.ralvadex.dm.lib.ui.PhoneNumberFormatter;
import com.ralvadex.dm.lib.ui.RoundedImageView;
import com.ralvadex.dm.lib.ui.SimpleViewPagerIndicator;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DealerUtils {

    /**
     * Configures the support action bar from AppConfig flags and does nothing when the activity
     * has no support action bar. When the logo is shown, home and title visibility are opposite:
     * showActionBarTitle true shows the default title and hides the home area, false does the
     * reverse.
     */
    public static void setupActionBar(android.support.v7.app.AppCompatActivity activity) {
        if (activity.getSupportActionBar() == null)
            return;

        if (!AppConfig.hideLogoAndTitle && !AppConfig.hideLogo) {
            activity.getSupportActionBar().setLogo(R.drawable.icon_ab_logo);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(!AppConfig.showActionBarTitle);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(AppConfig.showActionBarTitle);
            activity.getSupportActionBar().setTitle(activity.getString(R.string.ActionBarTabs_Default));
        } else {
            // Either hide flag turns off home, title and logo together, leaving an empty bar.
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
    }

    /**
     * The "#.00" pattern always prints two decimals and drops a leading zero: 5 gives "5.00" and
     * 0.5 gives ".50". The decimal separator follows the default locale. formatPrice formats
     * through this shared instance.
     */
    public static final DecimalFormat priceFormat = new DecimalFormat("#.00");
    /**
     * Pads the minutes of the countdown in getWorkStatusText to two digits, so 5 becomes "05".
     */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Fills a dealer list item from a Dealer. Every view lookup except the title is null-checked,
     * so the same method serves layouts that omit the photo, pager, status, site, schedule, offers
     * or brand views. aspect_ratio picks the image size through AppUtils.getCachedPointForRatio,
     * and both photo views get that height before loading. The dealer's brands list must be
     * non-null whenever the brand container exists.
     */
    public static void bindDealerItem(Context context, View root, final Dealer d, double aspect_ratio) {
        Point image_size = AppUtils.getCachedPointForRatio(context, aspect_ratio);

        ImageViewWithOverlay imgView = (ImageViewWithOverlay) root.findViewById(R.id.ItemDealer_Photo);
        TextView txtTitle = (TextView) root.findViewById(R.id.ItemDealer_Title);

        ViewPager vpImages = (ViewPager) root.findViewById(R.id.ItemDealer_PhotosPanel);
        SimpleViewPagerIndicator vpiIndicator = (SimpleViewPagerIndicator) root.findViewById(R.id.ItemDealer_PhotosIndicator);

        Typeface typeface = TypefaceCache.loadTypeface("gfc_header.ttf", context);
        txtTitle.setTypeface(typeface, Typeface.BOLD);

        // With hideLogoAndTitle set, the title switches to the grey text colour; otherwise the
        // layout's colour stays.
        if (AppConfig.hideLogoAndTitle)
            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.app_text_grey));

        LinearLayout layBrands = (LinearLayout) root.findViewById(R.id.ItemDealer_Brands);
        LinearLayout layRowDistance = (LinearLayout) root.findViewById(R.id.ItemDealer_pnRowDistance);
        LinearLayout layScheduleWork = (LinearLayout) root.findViewById(R.id.ItemDealer_pnScheduleDays);

        TextView txtScheduleWorkDays = (TextView) root.findViewById(R.id.ItemDealer_ScheduleDays);
        TextView txtScheduleWorkTime = (TextView) root.findViewById(R.id.ItemDealer_ScheduleTime);
        TextView txtDealerAddress = (TextView) root.findViewById(R.id.ItemDealer_Distance);
        TextView txtOffers = (TextView) root.findViewById(R.id.ItemDealer_Offers);
        TextView dealerStatusWork = (TextView) root.findViewById(R.id.ItemDealer_StartWork);
        TextView dealerSite = (TextView) root.findViewById(R.id.ItemDealer_URLLink);

        txtTitle.setText(d.name);

        if (imgView != null) {
            imgView.getLayoutParams().height = image_size.y;
            imgView.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setIconImage(R.drawable.icon_photo_gallery);
            imgView.setIconImageGravity(Gravity.BOTTOM | Gravity.START);

            // The single-image view, like the pager below, treats a null gallery as no photos.
            // The pager is set up only when there are photos, and its indicator is hidden when
            // there is just one.
            if (d.gallery != null && d.gallery.size() > 0) {
                // Only the first gallery photo goes into the single-image view, loaded at the
                // computed image size.
                ImageLoader.loadIntoView(context, imgView.getMainImageView(), d.gallery.get(0).url, image_size);
            }
        }

        if (vpImages != null && vpiIndicator != null) {
            vpImages.setFocusable(true);
            vpImages.setFocusableInTouchMode(true);
            // The pager height is set before the adapter so pages are laid out at the same height
            // as the single-image view.
            vpImages.getLayoutParams().height = image_size.y;

            if (d.gallery != null && d.gallery.size() > 0) {
                vpImages.setAdapter(new PhotoPagerAdapter(context, d.gallery, aspect_ratio));
                vpiIndicator.setViewPager(vpImages);
                vpiIndicator.refresh();
                if (d.gallery.size() <= 1) {
                    vpiIndicator.setVisibility(View.GONE);
                }
            } else {
                vpImages.setVisibility(View.GONE);
                vpiIndicator.setVisibility(View.GONE);
            }
        }

        // asText is true here, so the view gets the full open or close message shifted to the
        // dealer's utcDiff, or "" when the schedule is empty.
        if (dealerStatusWork != null)
            dealerStatusWork.setText(getWorkStatusText(context, d.workDays, true, d.utcDiff));

        if (dealerSite != null) {
            if (!TextUtils.isEmpty(d.site)) {
                dealerSite.setVisibility(View.VISIBLE);
                // The link text is the website menu string wrapped in an anchor with a "#" target.
                // The click listener opens d.site through AppUtils.openUrl; the anchor itself does
                // not navigate.
                dealerSite.setText(Html.fromHtml(String.format("<a href=\"#\">%s</a>", context.getResources().getString(R.string.ActivityDealerInfo_Menu_Website))));
                dealerSite.setOnClickListener(v -> AppUtils.openUrl(context, d.site));
            } else
                dealerSite.setVisibility(View.GONE);
        }

        // Schedule and address are filled only when both row containers exist. The address row
        // appears only for a non-empty street, so formatAddress output here always begins with the
        // street rather than a separator.
        if (layRowDistance != null && layScheduleWork != null) {
            // Расписание работы
            showWorkSchedule(context, d.workDays, txtScheduleWorkDays, txtScheduleWorkTime);
            // Адрес дилера
            if (d.address != null && !TextUtils.isEmpty(d.address.street)) {
                layRowDistance.setVisibility(View.VISIBLE);

                txtDealerAddress.setText(formatAddress(d.address));
            } else
                layRowDistance.setVisibility(View.GONE);
        }

        // specialsCount is shown as a plain number, including 0.
        if (txtOffers != null)
            txtOffers.setText(String.valueOf(d.specialsCount));

        if (layBrands != null) {
            // Brand icons are added each time rather than reused, so clearing first keeps a
            // rebound view from piling up icons from the previous dealer.
            layBrands.removeAllViews();
            if (d.brands.size() > 0) {
                for (int i = 0; i < d.brands.size(); i++) {
                    Brand b = d.brands.get(i);
                    ImageViewWithOverlay img = new ImageViewWithOverlay(context);
                    // Each icon sits in a 20dp square with 5dp right and bottom margins. The image
                    // itself is requested at AppConfig.brandIconSizeDp converted to pixels. Each
                    // brand's thumbnail must be non-null.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    AppUtils.dpToPx(context, 20),
                                    AppUtils.dpToPx(context, 20));
                    params.setMargins(0, 0, AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5));

                    layBrands.addView(img, params);

                    ImageLoader.loadWithDensityDp(context, img.getMainImageView(), b.thumbnail.url, AppUtils.dpToPx(context, AppConfig.brandIconSizeDp));
                }
            }
        }
    }

    /**
     * Joins street, building, city name and country name with ", ", skipping null or empty parts.
     * Example: "Main St", "5", city "Town" in "Land" gives "Main St, 5, Town, Land"; with no
     * building it gives "Main St, Town, Land". A missing street with other parts present makes the
     * result start with ", ". address itself must be non-null.
     */
    private static String formatAddress(Address address) {
        StringBuilder address_builder = new StringBuilder();
        if (address.street != null && !address.street.isEmpty()) {
            address_builder.append(address.street);
        }
        if (address.building != null && !address.building.isEmpty()) {
            address_builder.append(", ");
            address_builder.append(address.building);
        }
        if (address.city != null) {
            if (address.city.name != null && !address.city.name.isEmpty()) {
                address_builder.append(", ");
                address_builder.append(address.city.name);
            }
            if (address.city.countryName != null && !address.city.countryName.isEmpty()) {
                address_builder.append(", ");
                address_builder.append(address.city.countryName);
            }
        }
        return address_builder.toString();
    }

    /**
     * True only for a non-null activity that is not finishing. Check it before showing dialogs or
     * starting screens from a callback.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Shorthand for checkInternet with the no-connection dialog enabled.
     */
    public static boolean checkInternetOrShowError(Activity context) {
        return checkInternet(context, true);
    }

    /**
     * Treats network type 0 from AppUtils.getNetworkType as no connection. Returns false only when
     * that holds and showError is set, after showing an InformationDialog; every other combination
     * returns true.
     */
    public static boolean checkInternet(Activity context, boolean showError) {
        if (AppUtils.getNetworkType(context) == 0 && showError) {
            new InformationDialog(context, R.string.Message_InternetActivity).showDialog();
            return false;
        } else
            return true;
    }

    /**
     * Returns true when AppUtils reports the profile complete. Otherwise it starts the
     * registration screen and returns false, so the caller should abandon its action.
     */
    public static boolean checkLocationServices(Activity activity) {
        if (AppUtils.isProfileComplete(activity))
            return true;

        activity.startActivity(AppUtils.getRegistrationIntent(activity));
        return false;
    }

    /**
     * Acts only when root is a LinearLayout holding the five star ImageViews. Stars 1 to rate get
     * the active icon and the others keep whatever image they had. rate 0 makes the bar INVISIBLE
     * with its space kept, a rate above 5 lights all five, and a negative rate changes nothing.
     */
    public static void setRatingStars(View root, int rate) {
        if (root instanceof LinearLayout) {
            if (rate == 0)
                root.setVisibility(View.INVISIBLE);

            if (rate >= 1)
                ((ImageView) root.findViewById(R.id.RatingBar_Star1)).setImageResource(R.drawable.icon_ab_fav_dealer_active);
            if (rate >= 2)
                ((ImageView) root.findViewById(R.id.RatingBar_Star2)).setImageResource(R.drawable.icon_ab_fav_dealer_active);
            if (rate >= 3)
                ((ImageView) root.findViewById(R.id.RatingBar_Star3)).setImageResource(R.drawable.icon_ab_fav_dealer_active);
            if (rate >= 4)
                ((ImageView) root.findViewById(R.id.RatingBar_Star4)).setImageResource(R.drawable.icon_ab_fav_dealer_active);
            if (rate >= 5)
                ((ImageView) root.findViewById(R.id.RatingBar_Star5)).setImageResource(R.drawable.icon_ab_fav_dealer_active);

            // A relayout is requested only for roots whose layout params carry margins.
            if (root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
                root.requestLayout();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a news screen already in the task and finishes the activities
     * above it, instead of stacking a new copy.
     */
    public static void openNewsActivity(Activity activity) {
        Intent intent = new Intent(activity, NewsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }

    /**
     * Whole days from now until date, truncated toward zero by integer division of the millisecond
     * gap. 36 hours ahead gives 1, 12 hours ahead gives 0, and 30 hours in the past gives -1. The
     * count comes from elapsed milliseconds, not calendar dates. date must be non-null.
     */
    public static int daysUntil(Date date) {
        Calendar calendar = Calendar.getInstance();
        long diff = date.getTime() - calendar.getTimeInMillis();
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    /**
     * Strips spaces, parentheses and hyphens, and also plus signs unless keepPlus is true; null
     * stays null. Example: "+7 (123) 456-78-90" becomes "+71234567890" with keepPlus and
     * "71234567890" without. Other characters such as dots pass through unchanged.
     */
    public static String normalizePhone(String rawPhone, boolean keepPlus) {
        String _phone;

        if (rawPhone == null)
            _phone = null;
        else {
            _phone = rawPhone
                    .replaceAll(" ", "")
                    .replaceAll("\\(", "")
                    .replaceAll("\\)", "")
                    .replaceAll("-", "");

            if (!keepPlus)
                _phone = _phone.replaceAll("\\+", "");
        }

        return _phone;
    }

    /**
     * After normalization the number must be non-null and non-empty, because its first character
     * is read. A number not starting with 7 only gains a "+" prefix: "380501234567" gives
     * "+380501234567". A number starting with 7 must have exactly 11 digits or null is returned;
     * "71234567890" gives "+7 (123) 456-78-90".
     */
    public static String formatPhone(String number) {
        number = normalizePhone(number, false);

        String format;

        if (number.charAt(0) != '7')
            format = '+' + number;
        else {
            if (number.length() != 11)
                return null;

            format = String.format("+%s (%s) %s-%s-%s",
                    number.substring(0, 1),
                    number.substring(1, 4),
                    number.substring(4, 7),
                    number.substring(7, 9),
                    number.substring(9, 11)
            );
        }
        return format;
    }

    /**
     * The pair "00:00" to "00:00" marks a round-the-clock day. The comparison is on raw strings,
     * so "0:00" does not match, and a null on either side gives false.
     */
    public static boolean isAllDay(String start, String end) {
        return "00:00".equals(start) && "00:00".equals(end);
    }

    /**
     * Pairs a day range (start, end) with its hours label. The label is "start - end", such as
     * "09:00 - 18:00", or the WorkAllDay string for the all-day pair.
     */
    private static Pair<Pair<Integer, Integer>, String> makeWorkRange(Context context, int start, int end, String timeStart, String timeEnd) {
        String time;
        if (!isAllDay(timeStart, timeEnd))
            time = timeStart + " - " + timeEnd;
        else
            time = context.getString(R.string.WorkAllDay);

        return new Pair<Pair<Integer, Integer>, String>(new Pair<Integer, Integer>(start, end), time);
    }

    /**
     * Builds two aligned multi-line texts, day ranges in txtDays and hours in txtTime. Consecutive
     * list entries with identical start and end strings merge into one range, compared in list
     * order rather than by day number. Days are 1-based indexes into days_week_short. Example:
     * days 1–5 at 09:00–18:00, day 6 at 10:00–16:00 and day 7 at 00:00–00:00 give three rows: days
     * 1 to 5 with "09:00 - 18:00", day 6 with "10:00 - 16:00", and day 7 with the all-day text. A
     * null or empty list leaves both views untouched.
     */
    public static void showWorkSchedule(Context context, List<WorkDay> workDays, TextView txtDays, TextView txtTime) {
        if (workDays != null && workDays.size() != 0) {
            String[] daysOfWeek = context.getResources().getStringArray(R.array.days_week_short);

            String currentStart;
            String currentEnd;

            currentStart = workDays.get(0).startTime;
            currentEnd = workDays.get(0).endTime;

            // Null seed times become empty strings, so the tracked side of the equals checks below
            // is never null.
            if (currentStart == null)
                currentStart = "";
            if (currentEnd == null)
                currentEnd = "";

            int currentDayStart = workDays.get(0).dayOfWeek, currentDayEnd = workDays.get(0).dayOfWeek;
            List<Pair<Pair<Integer, Integer>, String>> scheduleWorkDays = new ArrayList<Pair<Pair<Integer, Integer>, String>>();

            for (WorkDay workDay : workDays) {
                // Entries missing either time are skipped and neither extend nor break the current
                // range.
                if (workDay.startTime == null || workDay.endTime == null)
                    continue;

                if (workDay.startTime.equals(currentStart) && workDay.endTime.equals(currentEnd))
                    currentDayEnd = workDay.dayOfWeek;
                else {
                    // A change in hours closes the running range and starts a new one at this
                    // entry's day.
                    scheduleWorkDays.add(makeWorkRange(context, currentDayStart, currentDayEnd, currentStart, currentEnd));

                    currentDayStart = workDay.dayOfWeek;
                    currentDayEnd = workDay.dayOfWeek;

                    currentStart = workDay.startTime;
                    currentEnd = workDay.endTime;
                }
            }

            // The last range is closed with the tracked current times, so a final entry with a
            // null time does not change its label.
            scheduleWorkDays.add(makeWorkRange(context, currentDayStart, currentDayEnd, currentStart, currentEnd));

            StringBuilder days = new StringBuilder();
            StringBuilder time = new StringBuilder();

            // Rows are joined with the platform line separator, and both strings keep a trailing
            // separator, so row n of the days text lines up with row n of the hours text.
            String lineSeparator = System.getProperty("line.separator");

            for (Pair<Pair<Integer, Integer>, String> pDays : scheduleWorkDays) {
                int first = pDays.first.first;
                int second = pDays.first.second;

                String hours = pDays.second;

                int elem = -1;

                // elem is 1 for a span, 0 for a single day and -1 when the start day exceeds the
                // end day. Rows with -1 are left out of both texts, which keeps the two columns
                // aligned.
                if (first < second)
                    elem = 1;
                else if (first == second)
                    elem = 0;

                if (elem == 1) {
                    days.append(daysOfWeek[first - 1]);
                    days.append("-");
                    days.append(daysOfWeek[second - 1]);
                    days.append(lineSeparator);

                    time.append(hours);
                    time.append(lineSeparator);
                } else if (first == second) {
                    days.append(daysOfWeek[first - 1]);
                    days.append(lineSeparator);

                    time.append(hours);
                    time.append(lineSeparator);
                }
            }

            txtDays.setText(days.toString());
            txtTime.setText(time.toString());
        }
    }

    /**
     * Computes how long until the dealer next opens or closes, in the dealer's local time. Both
     * the "now" calendar and the probe calendar are shifted by minus the device's raw UTC offset
     * in whole hours, then by plus utcDiff, so their fields read the dealer's wall clock. Returns
     * "" for an empty schedule or a reached record with a null time, and the WorkAllDay text for
     * an all-day day. Otherwise it returns the open or close message filled with hours and minutes
     * when asText is set, or "h:mm".
     */
    public static String getWorkStatusText(Context context, List<WorkDay> workDays, boolean asText, int utcDiff) {
        if (workDays == null || workDays.size() == 0)
            return "";

        // Index 0 holds dayOfWeek 7 and indexes 1–6 hold dayOfWeek 1–6, so wd[DAY_OF_WEEK - 1]
        // maps the Calendar Sunday (1) to entry 7 and Monday (2) to entry 1. Every dayOfWeek must
        // therefore lie in 1..7, and a duplicate day keeps its last entry.
        WorkDay[] wd = new WorkDay[7];
        for (WorkDay workDay : workDays) {
            if (workDay.dayOfWeek == 7)
                wd[0] = workDay;
            else
                wd[workDay.dayOfWeek] = workDay;
        }

        Calendar currentDate = Calendar.getInstance(); // Дата на устройстве
        Calendar startDayDate = Calendar.getInstance(); // Начинаем отсчет с текущей даты на устройстве
        // Only the probe's seconds are zeroed while now keeps its seconds, so a 39 min 30 s gap is
        // shown as 39 minutes.
        startDayDate.set(Calendar.SECOND, 0);

        // сгенерировали нужное смещение UTC для скорректированного времени
        int offset = (int) TimeUnit.HOURS.convert(startDayDate.getTimeZone().getRawOffset(), TimeUnit.MILLISECONDS);

        // смещение для текущего времени UTC IANA
        currentDate.add(Calendar.HOUR, offset * -1 /* Инверсия для текущего времени */);
        currentDate.add(Calendar.HOUR, utcDiff);

        // смещение для сервисной даты
        startDayDate.add(Calendar.HOUR, offset * -1 /* Инверсия для вычисленного UTC IANA */);
        startDayDate.add(Calendar.HOUR, utcDiff);

        boolean dateDetected = false;
        boolean isAllDay = false;
        boolean isOpen = false;

        // Walks forward one day at a time from the dealer's current date. For a day with hours,
        // the probe is first set to the opening time; if that is still ahead, the target is
        // opening (isOpen true). Otherwise it is set to the closing time; if that is ahead, the
        // target is closing (isOpen false). If both times have passed, or the day has no record,
        // the next day is tried. Example for Monday 09:00–18:00: at 08:20 the result is opening in
        // "0:40", at 12:00 closing in "6:00", and at 19:00 the search reaches Tuesday 09:00 and
        // gives "14:00".
        while (!dateDetected) {
            int day = startDayDate.get(Calendar.DAY_OF_WEEK);

            WorkDay workRecord = wd[day - 1];

            if (workRecord != null) {
                if (workRecord.startTime == null || workRecord.endTime == null)
                    return "";

                // An all-day record ends the search at once, whatever the hour.
                if (isAllDay(workRecord.startTime, workRecord.endTime)) {
                    isAllDay = true;
                    isOpen = true;

                    dateDetected = true;
                } else {
                    String[] startTime = workRecord.startTime.split(":");
                    startDayDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
                    startDayDate.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));

                    if (startDayDate.getTimeInMillis() > currentDate.getTimeInMillis()) {
                        dateDetected = true;
                        isOpen = true;
                    } else {

                        String[] endTime = workRecord.endTime.split(":");
                        startDayDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
                        startDayDate.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));

                        if (startDayDate.getTimeInMillis() > currentDate.getTimeInMillis()) {
                            dateDetected = true;
                            isOpen = false;
                        }
                    }
                }
            }

            // Adding to DAY_OF_MONTH lets Calendar roll over month and year ends.
            if (!dateDetected)
                startDayDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The gap splits into whole hours and leftover minutes: 2 h 05 min gives hours 2 and
        // minutes 5, shown as "2:05" in the short form.
        long milli2 = startDayDate.getTimeInMillis() - currentDate.getTimeInMillis();

        int hours = (int) (milli2 / (60 * 60 * 1000));
        int minutes = (int) ((milli2 % (60 * 60 * 1000)) / (60 * 1000));

        if (isAllDay)
            return context.getResources().getString(R.string.WorkAllDay);

        if (isOpen)
            return asText ?
                    context.getResources().getString(R.string.Message_DealerTimeOpen, hours, minutes) :
                    Integer.toString(hours) + ":" + twoDigitFormat.format(minutes);
        else
            return asText ?
                    context.getResources().getString(R.string.Message_DealerTimeClose, hours, minutes) :
                    Integer.toString(hours) + ":" + twoDigitFormat.format(minutes);
    }

    /**
     * Shifts a date from the device's raw offset to a zone tzOffset whole hours from UTC. On a
     * device at UTC+3 with tzOffset 5, 12:00 becomes 14:00. reverseTimeZoneOffset undoes the
     * shift, and null returns null.
     */
    public static Date applyTimeZoneOffset(Date date, int tzOffset) {
        if (date == null)
            return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int offset = (int) TimeUnit.HOURS.convert(calendar.getTimeZone().getRawOffset(), TimeUnit.MILLISECONDS);

        calendar.add(Calendar.HOUR, offset * -1);
        calendar.add(Calendar.HOUR, tzOffset);

        return calendar.getTime();
    }

    /**
     * Inverse of applyTimeZoneOffset: with the device at UTC+3 and tzOffset 5, 14:00 becomes 12:00
     * again. null returns null.
     */
    public static Date reverseTimeZoneOffset(Date date, int tzOffset) {
        if (date == null)
            return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int offset = (int) TimeUnit.HOURS.convert(calendar.getTimeZone().getRawOffset(), TimeUnit.MILLISECONDS);

        calendar.add(Calendar.HOUR, offset);
        calendar.add(Calendar.HOUR, tzOffset * -1);

        return calendar.getTime();
    }

    /**
     * Date only, in the default locale's LONG style; null returns null.
     */
    public static String formatDateShort(Date date) {
        return date == null ? null : DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    /**
     * Date only, in SHORT style. A null tz keeps the device default zone, and a null date returns
     * null.
     */
    public static String formatDateWithZone(Date date, TimeZone tz) {
        if (date == null)
            return null;

        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        if (tz != null)
            df.setTimeZone(tz);

        return df.format(date);
    }

    /**
     * "HH:mm" of date in tz, or in the device zone when tz is null; a null date returns null.
     */
    public static String formatTimeInZone(Date date, TimeZone tz) {
        if (date == null)
            return null;

        DateFormat df = createTimeFormat();

        if (tz != null)
            df.setTimeZone(tz);

        return df.format(date);
    }

    /**
     * SHORT date in the device default zone.
     */
    public static String formatDateDefault(Date date) {
        return formatDateWithZone(date, null);
    }

    /**
     * Gives the start as "HH:mm", then " - HH:mm" when an end exists. With only an end the result
     * begins with " - ", and with neither it is "". timeSlot must be non-null.
     */
    public static String formatTimeSlotTime(TimeSlot timeSlot, TimeZone tz) {
        String timeString = "";

        if (timeSlot.StartDate != null)
            timeString += formatTimeInZone(timeSlot.StartDate, tz);

        if (timeSlot.EndDate != null)
            timeString += " - " + formatTimeInZone(timeSlot.EndDate, tz);

        return timeString;
    }

    /**
     * LONG date plus "HH:mm" in the device zone, with no end time.
     */
    public static String formatDateAndTime(Date srvDate) {
        return formatDateTimeRange(srvDate, null);
    }

    /**
     * The end is printed as time only, as in "<long date> 10:00 - 11:30", so a range that crosses
     * midnight shows only the end's hour. A null start returns null.
     */
    public static String formatDateTimeRange(Date start, Date end) {
        return start == null ? null : (formatDateTime(start) + (end == null ? "" : " - " + createTimeFormat().format(end)));
    }

    /**
     * Like formatDateTimeRange, but both parts are in tz when it is given.
     */
    public static String formatTimeSlotDateTime(TimeSlot timeSlot, TimeZone tz) {
        return formatDateTimeRangeInZone(timeSlot.StartDate, timeSlot.EndDate, tz);
    }

    /**
     * The start is formatted as LONG date plus time and the end as "HH:mm", both in tz when given.
     * A null start returns null.
     */
    public static String formatDateTimeRangeInZone(Date start, Date end, TimeZone tz) {
        if (start == null)
            return null;

        String timeString = "";

        timeString += formatDateTimeInZone(start, tz);

        if (end != null) {
            DateFormat timeFormat = createTimeFormat();

            if (tz != null)
                timeFormat.setTimeZone(tz);

            timeString += " - " + timeFormat.format(end);
        }

        return timeString;
    }

    /**
     * Produces the same output as formatDateShort: LONG style with no time.
     */
    public static String formatDateShortLocale(Date date) {
        return date == null ? null : DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    /**
     * "HH:mm" of date in tz, or in the device zone when tz is null; a null date returns null.
     */
    public static String formatTimeOfDayInZone(Date date, TimeZone tz) {
        if (date == null)
            return null;

        DateFormat df = createTimeFormat();

        if (tz != null)
            df.setTimeZone(tz);

        return df.format(date);
    }

    /**
     * When both ends exist the result is "HH:mm - HH:mm". Otherwise only the start is formatted,
     * which returns null when the start is missing even if the end exists.
     */
    public static String formatTimeSlotRange(TimeSlot timeSlot, TimeZone tz) {
        if (timeSlot.StartDate != null && timeSlot.EndDate != null) {
            return formatTimeOfDayInZone(timeSlot.StartDate, tz) + " - " + formatTimeOfDayInZone(timeSlot.EndDate, tz);
        } else
            return formatTimeOfDayInZone(timeSlot.StartDate, tz);
    }

    /**
     * Maps a slot's hour, read in the device zone, to a fixed interval label when one AppConfig
     * slot flag is set. Only the first set flag in the order shown is consulted, and an unmatched
     * hour falls through to plain "HH:mm". Under fixedSlots13_19 the second slot starts at 19, or
     * at 18 with earlyClose: an 18:00 slot gives "14:00 - 19:00" with earlyClose and "18:00"
     * without. null returns null.
     */
    public static String formatTimeSlotLabel(Date slotDate, boolean earlyClose) {
        if (slotDate == null)
            return null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(slotDate);

        if (AppConfig.fixedSlots12_15_19) {
            if (calendar.get(Calendar.HOUR_OF_DAY) == 12)
                return "9:00 - 13:00";
            else if (calendar.get(Calendar.HOUR_OF_DAY) == 15)
                return "13:00 - 16:00";
            else if (calendar.get(Calendar.HOUR_OF_DAY) == 19)
                return "16:00 - 20:00";
        } else if (AppConfig.fixedSlots13_19) {
            if (calendar.get(Calendar.HOUR_OF_DAY) == 13)
                return "10:00 - 14:00";
            else if (calendar.get(Calendar.HOUR_OF_DAY) == (!earlyClose ? 19 : 18))
                return !earlyClose ? "14:00 - 20:00" : "14:00 - 19:00";
        } else if (AppConfig.fixedSlots12_15_18) {
            if (calendar.get(Calendar.HOUR_OF_DAY) == 12)
                return "9:00 - 13:00";
            else if (calendar.get(Calendar.HOUR_OF_DAY) == 15)
                return "13:00 - 16:00";
            else if (calendar.get(Calendar.HOUR_OF_DAY) == 18)
                return "16:00 - 19:00";
        } else if (AppConfig.fixedSlots13_17) {
            if (calendar.get(Calendar.HOUR_OF_DAY) == 13)
                return "10:00 - 14:00";
            else if (calendar.get(Calendar.HOUR_OF_DAY) == 17)
                return "14:00 - 18:00";
        }

        return createTimeFormat().format(slotDate);
    }

    /**
     * A new SimpleDateFormat per call lets each caller set its own time zone without affecting
     * other callers.
     */
    private static DateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Date part in the default locale's LONG style.
     */
    private static DateFormat createDateFormat() {
        return DateFormat.getDateInstance(DateFormat.LONG);
    }

    /**
     * Date and time in the device default zone.
     */
    private static String formatDateTime(Date date) {
        return formatDateTimeInZone(date, null);
    }

    /**
     * LONG date and "HH:mm" time joined by one space, with both formatters set to tz when it is
     * given; null returns null.
     */
    private static String formatDateTimeInZone(Date value, TimeZone tz) {
        if (value == null)
            return null;

        StringBuilder timeString = new StringBuilder("");

        DateFormat df = createDateFormat();
        DateFormat tf = createTimeFormat();

        if (tz != null) {
            df.setTimeZone(tz);
            tf.setTimeZone(tz);
        }

        timeString.append(df.format(value));
        timeString.append(" ");
        timeString.append(tf.format(value));

        return timeString.toString();
    }

    /**
     * A negative price gives an empty string. Otherwise the two-decimal price is followed by a
     * space and the currency text: 1500 with "EUR" gives "1500.00 EUR", and 0 gives ".00 EUR".
     */
    public static String formatPrice(double price, String currency) {
        if (price < 0)
            return "";
        else
            return priceFormat.format(price) + " " + currency;
    }

    public static boolean isNull(String str) {
        return str == null;
    }

    /**
     * True for null or for a string that String.trim reduces to nothing, such as "  ".
     */
    public static boolean isBlank(String str) {
        return isNull(str) || str.trim().length() == 0;
    }

    /**
     * Last name followed by first and middle initials: ("Smith", "John", "Paul") gives "Smith
     * J.P.". A blank first name gives just the last name, and the middle name is then ignored. The
     * middle initial follows the first with no space between them.
     */
    public static String formatShortName(String lastname, String firstname, String middlename) {
        StringBuilder fullName = new StringBuilder();
        fullName.append(lastname);

        if (!isBlank(firstname)) {
            fullName.append(" ");
            fullName.append(firstname.substring(0, 1));
            fullName.append(".");

            if (!isBlank(middlename)) {
                fullName.append(middlename.substring(0, 1));
                fullName.append(".");
            }
        }

        return fullName.toString();
    }

    /**
     * ("Smith", "John", "Paul") gives "Smith John Paul". With a blank middle name a trailing space
     * remains ("Smith John "), and with a blank first name only the last name is returned.
     */
    public static String formatFullName(String lastname, String firstname, String middlename) {
        StringBuilder fullName = new StringBuilder();
        fullName.append(lastname);

        if (!isBlank(firstname)) {
            fullName.append(" ");
            fullName.append(firstname);
            fullName.append(" ");

            if (!isBlank(middlename))
                fullName.append(middlename);
        }

        return fullName.toString();
    }

    /**
     * A null date gives the no-date message. A daysUntil result of 0 or less, including any time
     * under a full day, gives the finished message. Otherwise the result comes from
     * formatDaysLeft.
     */
    public static String formatOfferDateLeft(Context context, Date date) {
        Resources res = context.getResources();
        String result;

        if (date != null) {
            int left = DealerUtils.daysUntil(date);

            if (left > 0) {
                result = DealerUtils.formatDaysLeft(context, left);
            } else result = res.getString(R.string.Message_OfferDateFinished);
        } else result = res.getString(R.string.Message_OfferDateNo);

        return result;
    }

    /**
     * Chooses the day-count word form by the last two digits. 11–19 take form 2, a last digit of
     * 2–4 takes form 1, a last digit of 1 takes form 0, and everything else takes form 2. Only
     * form 0 uses the Finish2 prefix; all others use Finish1. Examples: 1 and 21 give form 0, 3
     * and 22 give form 1, 12 and 25 give form 2. The output is prefix, count, form and the
     * OfferEnds text, separated by spaces.
     */
    public static String formatDaysLeft(Context context, int days) {

        StringBuilder dateLeftSb = new StringBuilder();

        Resources res = context.getResources();

        String daysEnds1 = res.getString(R.string.Message_OfferDateFinish1);
        String daysEnds2 = res.getString(R.string.Message_OfferDateFinish2);

        String[] daysForm = res.getStringArray(R.array.days_forms);
        String rem = "";

        int days100 = days % 100;
        int days2 = days100 % 10;

        if (days100 >= 11 && days100 <= 19) {
            rem = daysForm[2];
            dateLeftSb.append(daysEnds1);
        } else if (days2 >= 2 && days2 <= 4) {
            rem = daysForm[1];
            dateLeftSb.append(daysEnds1);
        } else if (days2 == 1) {
            rem = daysForm[0];
            dateLeftSb.append(daysEnds2);
        } else {
            rem = daysForm[2];
            dateLeftSb.append(daysEnds1);
        }

        dateLeftSb.append(" ");
        dateLeftSb.append(days);
        dateLeftSb.append(" ");
        dateLeftSb.append(rem);
        dateLeftSb.append(" ");

        dateLeftSb.append(res.getString(R.string.Message_OfferEnds));

        return dateLeftSb.toString();

    }

    /**
     * Maps each listed state to its label and every other state to the NoData text. state must be
     * non-null, since switching on a null enum throws NullPointerException.
     */
    public static String getRequestStatusText(Context context, RequestState state) {
        Resources res = context.getResources();
        switch (state) {
            case Accepted:
                return res.getString(R.string.ServiceStatus_Accept);
            case Pending:
                return res.getString(R.string.ServiceStatus_Pending);
            case Done:
                return res.getString(R.string.ServiceStatus_Done);
            case Cancelled:
                return res.getString(R.string.ServiceStatus_Canceled);
            default:
                return res.getString(R.string.ServiceStatus_NoData);
        }
    }

    /**
     * Same as getRequestStatusText, except that Pending shows the Send label when
     * fixedSlots12_15_19 is set.
     */
    public static String getRequestStatusTextWithSend(Context context, RequestState state) {
        Resources res = context.getResources();
        switch (state) {
            case Accepted:
                return res.getString(R.string.ServiceStatus_Accept);
            case Pending:
                return res.getString(!AppConfig.fixedSlots12_15_19 ? R.string.ServiceStatus_Pending : R.string.ServiceStatus_Send);
            case Done:
                return res.getString(R.string.ServiceStatus_Done);
            case Cancelled:
                return res.getString(R.string.ServiceStatus_Canceled);
            default:
                return res.getString(R.string.ServiceStatus_NoData);
        }
    }

    /**
     * Gives exactly the same output as getRequestStatusTextWithSend.
     */
    public static String getRequestStatusTextForSend(Context context, RequestState state) {
        Resources res = context.getResources();
        switch (state) {
            case Accepted:
                return res.getString(R.string.ServiceStatus_Accept);
            case Pending:
                return res.getString(!AppConfig.fixedSlots12_15_19 ? R.string.ServiceStatus_Pending : R.string.ServiceStatus_Send);
            case Done:
                return res.getString(R.string.ServiceStatus_Done);
            case Cancelled:
                return res.getString(R.string.ServiceStatus_Canceled);
            default:
                return res.getString(R.string.ServiceStatus_NoData);
        }
    }

    /**
     * Also labels AcceptedWithChanges, and returns "" rather than the NoData text for unlisted
     * states. state must be non-null.
     */
    public static String getRequestStatusTextWithChanges(Context context, RequestState state) {
        Resources res = context.getResources();
        switch (state) {
            case Accepted:
                return res.getString(R.string.ServiceStatus_Accept);
            case Pending:
                return res.getString(R.string.ServiceStatus_Pending);
            case Done:
                return res.getString(R.string.ServiceStatus_Done);
            case Cancelled:
                return res.getString(R.string.ServiceStatus_Canceled);
            case AcceptedWithChanges:
                return res.getString(R.string.ServiceStatus_AcceptWithChanges);
            default:
                return "";
        }
    }

    /**
     * Resolves the message resource, then builds the same Yes/No dialog.
     */
    public static AlertDialog.Builder createYesNoDialogByResId(Context context, int messageId, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return createYesNoDialog(context, context.getString(messageId), positive, negative);
    }

    /**
     * Uses the app's Yes and No strings as the button labels.
     */
    public static AlertDialog.Builder createYesNoDialog(Context context, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return createCustomDialog(context, message, context.getString(R.string.Dialog_Yes), context.getString(R.string.Dialog_No), positive, negative);
    }

    /**
     * Returns the builder without showing it, so the caller must call show() or create().
     * setCancelable(false) means back and outside taps do not dismiss it; only the two buttons do.
     * API 21 and above use the platform Material light alert theme.
     */
    public static AlertDialog.Builder createCustomDialog(Context context, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return (Build.VERSION.SDK_INT >= 21 ? new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert) : new AlertDialog.Builder(context))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative);
    }

    /**
     * Установка надписи автоцентра (с двоеточием) в зависимости от конфигурации.
     *
     * @param tv Элемент для установки надписи
     */
    public static void setAutocenterLabel(TextView tv) {
        // The three checks are independent, so when several flags are set the last one wins, brp
        // over moto over autocenter; with none set the text stays as it was.
        if (AppConfig.isAutocenter)
            tv.setText(tv.getContext().getString(R.string.AutocenterWithColon));
        if (AppConfig.moto)
            tv.setText(tv.getContext().getString(R.string.MotocenterWithColon));
        if (AppConfig.brp)
            tv.setText(tv.getContext().getString(R.string.BRPWithColon));
    }

    /**
     * Установка текста только для мото-конфигурации.
     *
     * @param resId Ресурс текста
     * @param tv    Элемент для установки надписи
     */
    public static void setMotocenterText(int resId, TextView tv) {
        // Outside the moto configuration the view keeps its current text.
        if (AppConfig.moto)
            tv.setText(resId);
    }

    /**
     * String variant of setMotocenterText; the view changes only in the moto configuration.
     */
    public static void setMotocenterTextFromString(String mText, TextView tv) {
        if (AppConfig.moto)
            tv.setText(mText);
    }

    /**
     * Sets the resource text only in the brp configuration; otherwise the view is unchanged.
     */
    public static void setBrpText(int resId, TextView tv) {
        if (AppConfig.brp)
            tv.setText(resId);
    }

    /**
     * String variant of setBrpText.
     */
    public static void setBrpTextFromString(String mText, TextView tv) {
        if (AppConfig.brp)
            tv.setText(mText);
    }

    /**
     * Same as the listener variant, with no selection callback.
     */
    public static void showNearbyDealersDialog(Context context, final List<Dealer> nearestDealers) {
        showNearbyDealersDialogWithListener(context, nearestDealers, null);
    }

    public static void showNearbyDealersDialogWithListener(Context context, final List<Dealer> nearestDealers, final SelectCityDialog.CitySelectionCallback callback) {
        // Для случаев когда город не важен
        if (!AppConfig.chooseCity)
            return;

        // Если город выбран, то показывать это диалоговое окно смысла не имеет
        if (City.getUserCity(context) != null)
            return;

        // Город не выбран: показываем диалоговое окно
        SelectCityDialog dialog = new SelectCityDialog(context, nearestDealers, callback);
        dialog.show();
    }

    /**
     * mutate() gives the drawable its own state, so the SRC_IN filter does not recolour other
     * drawables loaded from the same resource. SRC_IN keeps the icon's alpha shape and replaces
     * its colour. The same object is returned.
     */
    public static Drawable tintDrawable(Drawable d, int color) {
        d.mutate();
        d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return d;
    }

    /**
     * Null entries are skipped, so an array such as a TextView's compound drawables can be passed
     * as is.
     */
    public static void tintDrawables(Drawable[] drawables, int color) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                tintDrawable(drawable, color);
            }
        }
    }

    /**
     * Masks off the top byte and prints the remaining 24 bits as six uppercase hex digits:
     * 0xFF3366CC gives "#3366CC" and 0x0A0B0C gives "#0A0B0C".
     */
    public static String toHexColor(int colorId) {
        return String.format("#%06X", (0xFFFFFF & colorId));
    }

    /**
     * Applies the SRC_IN filter to the item's current icon and sets it back on the item. A null
     * item or icon is ignored.
     */
    public static void tintMenuItemIcon(MenuItem item, int color) {
        if (item != null) {
            final Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                item.setIcon(drawable);
            }
        }
    }

    /**
     * Tints every top-level item of the menu; submenu items are not visited.
     */
    public static void tintMenu(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            tintMenuItemIcon(menu.getItem(i), color);
        }
    }

    /**
     * Without the mask flag, PhoneNumberFormatter handles the input. With it, the field is capped
     * at 14 characters and prefilled with "+" and AppConfig.phonePrefix, cursor at the end. A
     * watcher then restores a lone "+" whenever the leading character is deleted.
     */
    public static void setupPhoneInput(final EditText editText) {
        if (!AppConfig.disablePhoneMask) {
            PhoneNumberFormatter watcher = new PhoneNumberFormatter(editText);
            editText.addTextChangedListener(watcher);
        } else {
            InputFilter maxLengthFilter = new InputFilter.LengthFilter(14);

            editText.setFilters(new InputFilter[]{maxLengthFilter});

            final String prefix = "+" + AppConfig.phonePrefix;

            editText.setText(prefix);
            editText.setSelection(prefix.length());

            TextWatcher watcher = new TextWatcher() {

                // Set in beforeTextChanged and read in onTextChanged of the same edit.
                private boolean prefixRemoved = false;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // True only when exactly one character at index 0 is removed with nothing
                    // inserted, which is deleting the leading "+".
                    prefixRemoved = start == 0 && count == 1 && after == 0;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (prefixRemoved) {
                        // Replaces the whole text with "+", dropping any digits already typed.
                        // This setText re-enters the watcher with after equal to 1, so the flag
                        // ends false and the reset does not repeat.
                        editText.setText("+");
                        editText.setSelection(1);
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            };

            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Same setup as setupPhoneInput, but returns the attached watcher so the caller can later
     * remove it with removeTextChangedListener.
     */
    public static TextWatcher attachPhoneInputWatcher(final EditText editText) {
        TextWatcher watcher;

        if (!AppConfig.disablePhoneMask) {
            watcher = new PhoneNumberFormatter(editText);
        } else {
            InputFilter maxLengthFilter = new InputFilter.LengthFilter(14);

            editText.setFilters(new InputFilter[]{maxLengthFilter});

            final String prefix = "+" + AppConfig.phonePrefix;

            editText.setText(prefix);
            editText.setSelection(prefix.length());

            watcher = new TextWatcher() {

                private boolean prefixRemoved = false;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    prefixRemoved = start == 0 && count == 1 && after == 0;
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (prefixRemoved) {
                        editText.setText("+");
                        editText.setSelection(1);
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            };
        }

        editText.addTextChangedListener(watcher);

        return watcher;
    }

    /**
     * A tri-state Boolean: null shows the neutral avatar, true the male one and false the female
     * one.
     */
    public static void setAvatarPlaceholder(Boolean isMale, RoundedImageView imageView) {
        if (isMale == null)
            imageView.setImageResource(R.drawable.icon_empty_avatar);
        else if (isMale)
            imageView.setImageResource(R.drawable.icon_empty_avatar_male);
        else
            imageView.setImageResource(R.drawable.icon_empty_avatar_female);
    }

    /**
     * Navigation with no dealer, so nothing starts when neither navigation app is installed.
     */
    public static void openMapNavigation(Context context, LatLng destLatLng) {
        openMapNavigationToDealer(context, destLatLng, null);
    }

    /**
     * Tries the first checked navigation app, then the maps app, and finally the in-app dealer map
     * when a dealer is given. With neither app installed and dealer null, nothing starts.
     * destLatLng must be non-null on the two app branches.
     */
    public static void openMapNavigationToDealer(Context context, LatLng destLatLng, Dealer dealer) {
        if (AppUtils.isAppInstalled(context, "ru.yandex.yandexnavi")) {
            // Asks the first app to build a route, passing the destination in the lat_to and
            // lon_to extras.
            Intent yaIntent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
            yaIntent.setPackage("ru.yandex.yandexnavi");

            yaIntent.putExtra("lat_to", destLatLng.latitude);
            yaIntent.putExtra("lon_to", destLatLng.longitude);

            context.startActivity(yaIntent);
        } else if (AppUtils.isAppInstalled(context, "com.google.android.apps.maps")) {
            // Builds a URI such as "google.navigation:q=10.5,20.25" for turn-by-turn navigation.
            String format = "google.navigation:q=";
            format += destLatLng.latitude + "," + destLatLng.longitude;
            Intent mapIntent = new Intent(
                    android.content.Intent.ACTION_VIEW,
                    Uri.parse(format));
            context.startActivity(mapIntent);
        } else if (dealer != null) {
            Intent mapIntent = new Intent(context, DealersMapActivity2.class);

            List<Dealer> list = new ArrayList<Dealer>();
            list.add(dealer);

            // Under AppConfig.baidu the single-dealer list is converted with
            // Dealer.convertToDealerOnMap before being stored as "dealers". Either way, the extra
            // must be Serializable to travel in the intent.
            mapIntent.putExtra("dealers", AppConfig.baidu.booleanValue() ? (Serializable) Dealer.convertToDealerOnMap(list) : (Serializable) list);
            context.startActivity(mapIntent);
        }
    }

    public enum ServiceType {
        TO,
        SO,
        TD,
        CALL_ME,
        CREDIT, INSURANCE
    }

    /**
     * Every constant maps to an icon. Two of them switch to moto icons under AppConfig.moto. A
     * null type throws on the switch.
     */
    public static int getServiceIconRes(ServiceType serviceType) {
        int icon_res = 0;

        switch (serviceType) {
            case TO:
                icon_res = R.drawable.icon_to;
                break;
            case SO:
                icon_res = AppConfig.moto ? R.drawable.icon_moto_so : R.drawable.icon_service;
                break;
            case TD:
                icon_res = AppConfig.moto ? R.drawable.icon_moto_td : R.drawable.icon_testdrive;
                break;
            case CALL_ME:
                icon_res = R.drawable.ordercall_white;
                break;
            case CREDIT:
                icon_res = R.drawable.carcredit;
                break;
            case INSURANCE:
                icon_res = R.drawable.carinsurance;
                break;
        }
        return icon_res;
    }

    /**
     * Read errors are printed and give null. A decoded bitmap is cut to a 200-pixel square by
     * AppUtils.scaleAndCropSquare.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri imgUri) {
        Bitmap bitmap = null;

        try {
            bitmap = AppUtils.loadScaledBitmap(context, imgUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap != null)
            bitmap = AppUtils.scaleAndCropSquare(bitmap, 200);

        return bitmap;
    }

    /**
     * File variant with the same behaviour: null on IOException, otherwise a 200-pixel square
     * crop.
     */
    public static Bitmap loadScaledBitmapFromFile(File imgFile) {
        Bitmap bitmap = null;

        try {
            bitmap = AppUtils.loadScaledBitmapFromFile(imgFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap != null)
            bitmap = AppUtils.scaleAndCropSquare(bitmap, 200);

        return bitmap;
    }

    /**
     * Same loader as loadScaledBitmapFromFile, but without the square crop; null on IOException.
     */
    public static Bitmap loadBitmapFromFile(File imgFile) {
        Bitmap bitmap = null;

        try {
            bitmap = AppUtils.loadScaledBitmapFromFile(imgFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Creates an empty file in the shared public pictures directory, named "PNG_", the timestamp,
     * "_", random digits added by createTempFile, and ".png". Throws IOException when the file
     * cannot be created.
     */
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * The gallery intent is the chooser's main target, and the camera intent is offered as an
     * extra option through EXTRA_INITIAL_INTENTS.
     */
    private static Intent createImageSourceChooser(Context context, File targetFile) {
        Intent chooser = Intent.createChooser(createGalleryIntent(context, targetFile), "Select Source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createCameraIntent(context, targetFile)});

        return chooser;
    }

    /**
     * Every chooser here uses request code 555, so the activity's onActivityResult must check that
     * code.
     */
    public static void startImageChooser(Activity activity, File targetFile) {
        activity.startActivityForResult(
                createImageSourceChooser(activity, targetFile), 555
        );
    }

    /**
     * The result goes to the fragment's onActivityResult with code 555. On API 18 and above,
     * EXTRA_ALLOW_MULTIPLE is added to the chooser intent.
     */
    public static void startImageChooserFromFragment(Fragment fragment, File targetFile) {
        Intent chooser = createImageSourceChooser(fragment.getContext(), targetFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            chooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        fragment.startActivityForResult(chooser, 555);
    }

    /**
     * Camera-only chooser, result code 555 to the activity.
     */
    public static void startCameraChooser(Activity activity, File targetFile) {
        activity.startActivityForResult(Intent.createChooser(createCameraIntent(activity, targetFile), "Select Source"), 555);
    }

    /**
     * Camera-only chooser, result code 555 to the fragment.
     */
    public static void startCameraChooserFromFragment(Fragment fragment, File targetFile) {
        fragment.startActivityForResult(Intent.createChooser(createCameraIntent(fragment.getContext(), targetFile), "Select Source"), 555);
    }

    private static Intent createCameraIntent(Context context, File targetFile) {
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Continue only if a target file was given
            if (targetFile != null) {
                captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
            }
        }

        return captureIntent;
    }

    /**
     * Gallery-only chooser, result code 555 to the activity.
     */
    public static void startGalleryChooser(Activity activity, File targetFile) {
        activity.startActivityForResult(Intent.createChooser(createGalleryIntent(activity, targetFile), "Select Source"), 555);
    }

    /**
     * Gallery-only chooser, result code 555 to the fragment.
     */
    public static void startGalleryChooserFromFragment(Fragment fragment, File targetFile) {
        fragment.startActivityForResult(Intent.createChooser(createGalleryIntent(fragment.getContext(), targetFile), "Select Source"), 555);
    }

    private static Intent createGalleryIntent(Context context, File targetFile) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
        pickPhoto.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        return pickPhoto;
    }

    /**
     * Header font through TypefaceCache, so repeated calls reuse the loaded typeface.
     */
    public static Typeface getHeaderTypeface(Context context) {
        return TypefaceCache.loadTypeface("gfc_header.ttf", context);
    }

    /**
     * Below API 17 the checkbox's left padding is set to 35dp; the other sides and later versions
     * stay untouched.
     */
    public static void fixCheckBoxPadding(CheckBox checkBox, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            checkBox.setPadding(AppUtils.dpToPx(context, 35),
                    checkBox.getPaddingTop(),
                    checkBox.getPaddingRight(),
                    checkBox.getPaddingBottom());
        }
    }

    /**
     * Draws on sourceBitmap in place, so it must be mutable. The dot's centre sits at 85% of the
     * width and 15% of the height, (85, 15) on a 100×100 bitmap, with radius from
     * indicator_radius. Returns the same bitmap.
     */
    public static Bitmap drawIndicatorDot(Context context, Bitmap sourceBitmap, int color) {
        Canvas canvas = new Canvas(sourceBitmap);
        Paint drawingPaint = new Paint();
        drawingPaint.setColor(color);
        drawingPaint.setStyle(Paint.Style.FILL);
        float width = canvas.getWidth();
        float x = width - width * 0.15f;
        float y = canvas.getHeight() * 0.15f;
        float radius = context.getResources().getDimension(R.dimen.indicator_radius);
        canvas.drawCircle(x, y, radius, drawingPaint);
        return sourceBitmap;
    }

    /**
     * Draws three concentric circles at one point, with radii of 15%, 11% and 10% of the bitmap
     * height, largest first so each covers the middle of the one before. At height 100 the border
     * shows as a 4-pixel ring, the outer colour as a 1-pixel ring, and the inner colour fills a
     * 10-pixel radius. Draws in place on a mutable bitmap.
     */
    public static Bitmap drawIndicatorDots(Bitmap sourceBitmap, int outerDotColor, int innerDotColor, int borderColor) {
        Canvas canvas = new Canvas(sourceBitmap);
        Paint drawingPaint = new Paint();
        drawingPaint.setStyle(Paint.Style.FILL);

        drawingPaint.setColor(borderColor);
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        float x = width - width * 0.15f;
        float y = height * 0.15f;
        float radius = sourceBitmap.getHeight() * 0.15f;

        canvas.drawCircle(x, y, radius, drawingPaint);

        drawingPaint.setColor(outerDotColor);

        radius = sourceBitmap.getHeight() * 0.11f;

        canvas.drawCircle(x, y, radius, drawingPaint);

        drawingPaint.setColor(innerDotColor);

        radius = sourceBitmap.getHeight() * 0.1f;

        canvas.drawCircle(x, y, radius, drawingPaint);

        return sourceBitmap;
    }

    /**
     * The selected icon is decoded mutable so the dot can be drawn on it. The BitmapDrawable wraps
     * that same bitmap, so the dot drawn after wrapping still shows. The icon goes in the top
     * compound slot at its intrinsic size.
     */
    public static void setCompoundIcon(TextView textView, Context context, int imageId, boolean isSelected) {
        Drawable image;

        if (isSelected) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inMutable = true;

            Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), imageId, opt);

            int dotColor = ContextCompat.getColor(context, R.color.indicator_color);

            image = new BitmapDrawable(context.getResources(), sourceBitmap);

            drawIndicatorDot(context, sourceBitmap, dotColor);
        } else {
            image = ContextCompat.getDrawable(context, imageId);
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
    }

    /**
     * -1 as tintColorId means no tint.
     */
    public static void setIcon(ImageView imageView, Context context, int imageId, boolean isSelected) {
        setIconWithTint(imageView, context, imageId, -1, isSelected);
    }

    /**
     * tintColorId is a colour resource id, with -1 meaning none. When selected, the decoded bitmap
     * is drawn onto itself through a SRC_IN tint paint, which recolours it in place before the dot
     * is added. The view's filter is then set to a fully transparent colour so an earlier tint
     * does not recolour the bitmap and dot. When not selected, the resource is shown and the tint
     * goes on the view.
     */
    public static void setIconWithTint(ImageView imageView, Context context, int imageId, int tintColorId, boolean isSelected) {
        if (isSelected) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId, opt);
            Paint paint = new Paint();
            if (tintColorId != -1)
                paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, tintColorId), PorterDuff.Mode.SRC_IN));
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, 0, paint);

            int dotColor = ContextCompat.getColor(context, R.color.indicator_color);

            drawIndicatorDot(context, bitmap, dotColor);

            imageView.setColorFilter(Color.argb(0, 0, 0, 0));
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(imageId);

            if (tintColorId != -1)
                imageView.setColorFilter(ContextCompat.getColor(context, tintColorId));
        }
    }

    /**
     * Creates a square ARGB_8888 bitmap of indicator_image_size with a filled dot of
     * indicator_radius at its centre. Both dimensions are truncated to whole pixels.
     */
    public static Bitmap createIndicatorBitmap(Context context) {
        assert (context != null);

        float radius = context.getResources().getDimension(R.dimen.indicator_radius);
        float size = context.getResources().getDimension(R.dimen.indicator_image_size);
        Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int dotColor = ContextCompat.getColor(context, R.color.indicator_color);
        Paint paint = new Paint();
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        float center = size / 2f;
        canvas.drawCircle(center, center, radius, paint);

        return bitmap;
    }

    /**
     * Applies the header typeface loaded through TypefaceCache.loadHeaderTypeface.
     */
    public static void setHeaderTypeface(TextView textView, Context context) {
        textView.setTypeface(TypefaceCache.loadHeaderTypeface(context));
    }

    /**
     * The price grouped by AppUtils.formatThousands, then a space and the item's currency symbol.
     */
    public static String formatStockItemPrice(StockItem item) {
        return String.format("%s %s", AppUtils.formatThousands(item.price), item.currencySymbol);
    }

    /**
     * Same format as formatStockItemPrice, for accessories.
     */
    public static String formatStockAccessoryPrice(StockAccessory item) {
        return String.format("%s %s", AppUtils.formatThousands(item.price), item.currencySymbol);
    }

    /**
     * A null flag gives ""; true and false pick the available and not-available texts.
     */
    public static String getAvailabilityText(Boolean isAvailable, Context context) {
        return isAvailable != null ? (isAvailable ? context.getString(R.string.Stocks_ItemAvailability_Available) : context.getString(R.string.Stocks_ItemAvailability_NotAvailable)) : "";
    }

    /**
     * A non-empty text wins; otherwise the availability text for the flag is used.
     */
    public static String getAvailabilityOrText(Boolean isAvailable, String text, Context context) {
        return AppUtils.isEmptyString(text) ? getAvailabilityText(isAvailable, context) : text;
    }

    /**
     * placeholderId 0 means no placeholder: an empty url makes the view INVISIBLE, keeping its
     * space. With a placeholder the view is always visible, and an empty url shows the placeholder
     * directly without loading.
     */
    public static void loadImageOrPlaceholder(ImageView imageView, Context context, String url, int placeholderId, Point size) {
        if (placeholderId == 0) {
            if (!AppUtils.isEmptyString(url)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadIntoView(context, imageView, url, size);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);

            if (!AppUtils.isEmptyString(url)) {
                ImageLoader.loadWithPlaceholder(context, imageView, url, size, placeholderId);
            } else {
                imageView.setImageResource(placeholderId);
            }
        }
    }

    /**
     * Length is checked before content. Each failure shows its own error dialog and returns false.
     */
    public static boolean validateVin(String vin, Context context) {
        if (!AppUtils.hasVinLength(vin)) {
            showErrorDialog(context, R.string.Message_ProfileCarAddEditFailedVinLength);
        } else if (!AppUtils.isValidVin(vin)) {
            showErrorDialog(context, R.string.Message_ProfileCarAddEditFailedVin);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Accepts an empty or null value. Otherwise the value needs exactly 10 characters, all from
     * the allowed set, and InnValidator.isMixedLetterCode must return true. Any failure shows the
     * CTC error dialog and returns false.
     */
    public static boolean validateCtc(String ctc, Context context) {
        if ((TextUtils.isEmpty(ctc) || (ctc.length() == 10 && isValidCtcChars(ctc) && InnValidator.isMixedLetterCode(ctc)))) {
            return true;
        }

        showErrorDialog(context, R.string.Message_ProfileCarAddEditFailedCTC);
        return false;
    }

    /**
     * True when each character of source occurs somewhere in allowedChars, checked one by one with
     * indexOf. Order does not matter, and an empty source gives true.
     */
    private static boolean isValidCtcChars(String source) {
        String allowedChars = "\u0430\u0432\u0435\u043a\u043c\u043d\u043e\u0440\u0441\u0442\u0443\u0445\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u042501234" + "56789abekmhopctyxABEKMHOPCTYX";
        char[] chars = source.toCharArray();
        for (char c : chars) {
            if (allowedChars.indexOf(c) == -1)
                return false;
        }
        return true;
    }

    /**
     * Builds an ErrorDialog2 for the message resource and shows it at once.
     */
    public static void showErrorDialog(Context context, int messageResId) {
        ErrorDialog2 errorDialog = new ErrorDialog2(context, messageResId);
        errorDialog.showDialog();
    }

    /**
     * The request is posted 200 ms later on the view's queue, so it runs after the current work on
     * the UI thread rather than immediately.
     */
    public static void showKeyboardDelayed(EditText focusView) {
        focusView.postDelayed(() -> ((InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(focusView, 0), 200);
    }

    /**
     * The window token is read when the delayed task runs, 200 ms later, not when it is posted.
     */
    public static void hideKeyboardDelayed(EditText focusView) {
        focusView.postDelayed(() -> ((InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focusView.getWindowToken(), 0), 200);
    }

    /**
     * Returns early if either view is null. Each status picks a text colour, an icon and a label,
     * and an unlisted status gets the alert icon with an empty label. The same colour tints the
     * icon with SRC_ATOP on a mutated copy, so other users of that drawable keep their colours.
     * status must be non-null.
     */
    public static void setFineStatus(ImageView paymentStatusImageView, TextView paymentStatusTextView, BaseFineTax.Status status) {
        if (paymentStatusImageView == null || paymentStatusTextView == null)
            return;

        final Context context = paymentStatusImageView.getContext();
        int textColor;
        int imageResId;
        String statusText;

        switch (status) {
            case AVAILABLE_NOT_PAYED:
                textColor = Color.parseColor("#FC6B64");
                imageResId = R.drawable.fines_alert_status_icon;
                statusText = context.getString(R.string.FinesTaxes_Detail_StatusAvailableNotPaid);
                break;
            case NOT_AVAILABLE_NOT_PAYED:
                textColor = Color.parseColor("#FC6B64");
                imageResId = R.drawable.fines_error_status_icon;
                statusText = context.getString(R.string.FinesTaxes_Detail_StatusNotAvailableNotPaid);
                break;
            case IN_PROGRESS:
                textColor = Color.parseColor("#FFD529");
                imageResId = R.drawable.fines_alert_status_icon;
                statusText = context.getString(R.string.FinesTaxes_Detail_StatusInPay);
                break;
            case PAYED:
                textColor = Color.parseColor("#23814c");
                imageResId = R.drawable.fines_ok_status_icon;
                statusText = context.getString(R.string.FinesTaxes_Detail_StatusPaid);
                break;
            default:
                textColor = Color.parseColor("#FC6B64");
                imageResId = R.drawable.fines_alert_status_icon;
                statusText = "";
        }

        paymentStatusTextView.setTextColor(textColor);
        paymentStatusTextView.setText(statusText);

        Drawable d = ContextCompat.getDrawable(context, imageResId).mutate();
        d.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        paymentStatusImageView.setImageDrawable(d);
    }
}
