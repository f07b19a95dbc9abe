/*
 * Static accessors that keep the app's small persistent state (login fields, last-entered form
 * values, selection lists, tokens, reminder flags and cached service books) in one private
 * SharedPreferences file named by getPrefsName. Each method opens that file again from the Context
 * it is given, so the class holds no state of its own and any Context of the app reaches the same
 * values. Strings are stored as they are, lists as one comma-terminated string, dates through
 * DomainJsonMapper, and objects as Gson JSON. Setters use either commit, which writes to disk
 * before returning, or apply, which updates memory at once and writes to disk later.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.domain.ServiceBook;
import com.ralvadex.dm.lib.domain.WorkOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every method is static and takes a Context, and nothing is cached between calls, so each read
 * sees whatever the most recent commit or apply left in the file.
 */
public class AppPrefs {

    /**
     * The name is AppConfig.packageName followed by "-prefs", and every getter and setter uses it,
     * so changing the suffix would leave values saved under the old name out of reach.
     */
    public static String getPrefsName() {
        return AppConfig.packageName + "-prefs";
    }

    public static String getEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        // The contains check returns null for a key that was never written, so callers must handle
        // null before using the address.
        if (prefs.contains("email")) {
            return prefs.getString("email", null);
        } else {
            return null;
        }
    }

    /**
     * commit writes synchronously before returning, and its success flag is not passed back, so
     * the caller cannot tell whether the write reached disk.
     */
    public static void setEmail(Context context, String email) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("email", email);
        editor.commit();
    }

    /**
     * The phone is stored under its own key, apart from last_phone, so reading or writing one
     * never touches the other.
     */
    public static String getPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("phone")) {
            return prefs.getString("phone", null);
        } else {
            return null;
        }
    }

    public static void setPhone(Context context, String phone) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("phone", phone);
        editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("password")) {
            return prefs.getString("password", null);
        } else {
            return null;
        }
    }

    /**
     * Stored with commit, like email and phone, so a read right after this call returns the new
     * value.
     */
    public static void setPassword(Context context, String password) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("password", password);
        editor.commit();
    }

    /**
     * The last_* keys are separate entries from email and phone; writing a current value never
     * changes the matching last_* value.
     */
    public static String getLastEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("last_email")) {
            return prefs.getString("last_email", null);
        } else {
            return null;
        }
    }

    public static String getLastPhone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("last_phone")) {
            return prefs.getString("last_phone", null);
        } else {
            return null;
        }
    }

    /**
     * Returns null until setLastFirstName has stored a value.
     */
    public static String getLastFirstName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("last_first_name")) {
            return prefs.getString("last_first_name", null);
        } else {
            return null;
        }
    }

    public static String getLastSecondName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("last_second_name")) {
            return prefs.getString("last_second_name", null);
        } else {
            return null;
        }
    }

    /**
     * The three last_* setters each commit on their own, so saving phone, first name and second
     * name takes three separate writes.
     */
    public static void setLastPhone(Context context, String phone) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("last_phone", phone);
        editor.commit();
    }

    public static void setLastFirstName(Context context, String first_name) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("last_first_name", first_name);
        editor.commit();
    }

    public static void setLastSecondName(Context context, String second_name) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("last_second_name", second_name);
        editor.commit();
    }

    private static String pairFormat = "%s,%s";

    /**
     * Returns null when the key was never written, but an empty list once it has been written,
     * even from a null or empty list, so callers can tell "no choice made yet" from "nothing
     * chosen".
     */
    public static List<String> getNewsProvidersSelected(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("news_providers_selected")) {
            List<String> selected = new ArrayList<>();
            String list = prefs.getString("news_providers_selected", "");
            // Because the stored form ends with a comma, "a,b," splits into "a" and "b", since
            // Java's split drops trailing empty parts; the length check also drops inner empty
            // parts such as the one in "a,,b,".
            for (String pair : list.split(",")) {
                if (pair.length() > 0) {
                    selected.add(pair);
                }
            }
            return selected;
        } else {
            return null;
        }
    }

    /**
     * Each element is followed by a comma, so ["a","b"] is stored as "a,b,", and a null list is
     * stored as "". An element that itself contains a comma comes back as several elements.
     */
    public static void setNewsProvidersSelected(Context context, List<String> champLeagues) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        StringBuilder sb = new StringBuilder();

        if (champLeagues != null) {
            for (int i = 0; i < champLeagues.size(); i++) {
                sb.append(champLeagues.get(i));
                sb.append(",");
            }
        }
        editor.putString("news_providers_selected", sb.toString());
        editor.commit();
    }

    /**
     * Unlike getNewsProvidersSelected, this never returns null: a missing key gives an empty list,
     * so callers cannot tell "never saved" from "saved empty".
     */
    public static List<String> getNewsRead(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        List<String> competitions = new ArrayList<>();

        if (prefs.contains("news_read")) {
            String list = prefs.getString("news_read", "");
            for (String pair : list.split(",")) {
                if (pair.length() > 0)
                    competitions.add(pair);
            }
        }
        return competitions;
    }

    /**
     * Uses the same comma-terminated format as setNewsProvidersSelected, so the whole read list is
     * rewritten on every call rather than appended to.
     */
    public static void setNewsRead(Context context, List<String> champLeagues) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        StringBuilder sb = new StringBuilder();

        if (champLeagues != null) {
            for (int i = 0; i < champLeagues.size(); i++) {
                sb.append(champLeagues.get(i));
                sb.append(",");
            }
        }
        editor.putString("news_read", sb.toString());
        editor.commit();
    }

    public static void setMultigoToken(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("multigo_token", value);
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no token is stored, so callers test isEmpty instead
     * of null.
     */
    public static String getMultigoToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("multigo_token")) {
            return prefs.getString("multigo_token", "");
        } else {
            return "";
        }
    }

    /**
     * The date goes through DomainJsonMapper.formatDate so that getMultigoTokenLifetime can read
     * it back with the matching parseDate.
     */
    public static void setMultigoTokenLifetime(Context context, Date value) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("multigo_token_lifetime", DomainJsonMapper.formatDate(value));
        editor.commit();
    }

    public static Date getMultigoTokenLifetime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("multigo_token_lifetime")) {
            String s = prefs.getString("multigo_token_lifetime", "");
            // An empty stored string is treated like a missing key and gives null without calling
            // parseDate.
            if (!s.isEmpty()) {
                return DomainJsonMapper.parseDate(s);
            }
        }
        return null;
    }

    public static void setUserLoyalityCard(Context context, String card) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("user_loyality_card", card);
        editor.commit();
    }

    /**
     * Returns null when no card has been stored; the card and the PIN live under separate keys and
     * are written independently.
     */
    public static String getUserLoyalityCard(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("user_loyality_card")) {
            return prefs.getString("user_loyality_card", null);
        } else {
            return null;
        }
    }

    public static void setUserLoyalityPin(Context context, String pin) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("user_loyality_pin", pin);
        editor.commit();
    }

    /**
     * Returns null until setUserLoyalityPin has stored a value.
     */
    public static String getUserLoyalityPin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("user_loyality_pin")) {
            return prefs.getString("user_loyality_pin", null);
        } else {
            return null;
        }
    }

    /**
     * Dealer and brand selections share the saveStringList and loadStringList format, each under
     * its own key.
     */
    public static List<String> getDealersSelected(Context context) {
        return loadStringList(context, "dealers_selected");
    }

    public static void setDealersSelected(Context context, List<String> dealers) {
        saveStringList(context, dealers, "dealers_selected");
    }

    public static List<String> getBrandsSelected(Context context){
        return loadStringList(context, "brands_selected");
    }

    public static void setBrandsSelected(Context context, List<String> brands) {
        saveStringList(context, brands, "brands_selected");
    }

    /**
     * Same comma-terminated format as the news lists, but written with apply, so readers in this
     * process see the new value at once while the disk write happens later; a null list is stored
     * as "".
     */
    public static void saveStringList(Context context, List<String> pairs, String key) {
        SharedPreferences prefs =
                context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        StringBuilder sb = new StringBuilder();
        if (pairs != null) {
            for (int i = 0; i < pairs.size(); i++) {
                sb.append(pairs.get(i));
                sb.append(",");
            }
        }
        editor.putString(key, sb.toString());
        editor.apply();
    }

    /**
     * Returns null when the key is absent, otherwise a list with empty parts removed, for example
     * "x,,y," gives ["x","y"] and "" gives an empty list.
     */
    public static List<String> loadStringList(Context context, String key) {
        SharedPreferences prefs =
                context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);

        if (prefs.contains(key)) {
            List<String> pairs = new ArrayList<>();
            String pairsList = prefs.getString(key, "");

            for (String pair : pairsList.split(",")) {
                if (pair.length() > 0) {
                    pairs.add(pair);
                }
            }
            return pairs;
        } else {
            return null;
        }
    }

    public static void setSelectedGasType(Context context, int gasType) {
        SharedPreferences prefs =
                context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("selected_gas_type", gasType);
        editor.commit();
    }

    /**
     * -1 means no gas type has been chosen; a missing key and the getInt fallback both give -1.
     */
    public static int getSelectedGasType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);

        if (prefs.contains("selected_gas_type")) {
            return prefs.getInt("selected_gas_type", -1);
        } else {
            return -1;
        }
    }

    /**
     * Without a contains check a missing token comes back as "", never null.
     */
    public static String getGcmToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getString("gcm_token", "");
    }

    public static void setGcmToken(Context context, String gcmToken) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcm_token", gcmToken);
        editor.commit();
    }

    /**
     * The Provider is turned into JSON by Gson and stored with apply; getPreferredBrand reads it
     * back with the same class, with fields matched by name.
     */
    public static void setPreferredBrand(Context context, Provider brand) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(brand, Provider.class);

        editor.putString("preferred_brand", json);
        editor.apply();
    }

    public static Provider getPreferredBrand(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // When nothing is saved, json is null and Gson's fromJson returns null, so callers get
        // null; hasPreferredBrand tests presence without parsing.
        String json = prefs.getString("preferred_brand", null);
        return gson.fromJson(json, Provider.class);
    }

    public static boolean hasPreferredBrand(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.contains("preferred_brand");
    }

    public static boolean isPreferredBrandModified(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);

        // Reports false both when the flag was never set and when false was stored.
        if (prefs.contains("preferred_brand_modified")) {
            return prefs.getBoolean("preferred_brand_modified", false);
        } else {
            return false;
        }
    }

    public static void setPreferredBrandModified(Context context, boolean modified){
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preferred_brand_modified", modified);
        editor.apply();
    }

    /**
     * Falls back to 1, not 0, when no count has been stored, so the first reminder already counts
     * as one.
     */
    public static int getPreferredBrandTimesReminded(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getInt("preferred_brand_times_reminded", 1);
    }

    public static void setPreferredBrandTimesReminded(Context context, int times) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("preferred_brand_times_reminded", times);
        editor.apply();
    }

    public static void setPreferredBrandDoNotRemind(Context context, boolean doNotRemind) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preferred_brand_do_not_remind", doNotRemind);
        editor.apply();
    }

    /**
     * Inverts the stored flag, so reminders stay on until setPreferredBrandDoNotRemind(true) has
     * been called.
     */
    public static boolean shouldRemindPreferredBrand(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return !prefs.getBoolean("preferred_brand_do_not_remind", false);
    }

    /**
     * Work orders and update time go under two keys ending in the VIN, e.g. VIN "X1" gives
     * "service_book_with_vin_X1" and "service_book_update_time_with_vin_X1"; the time is kept as
     * epoch milliseconds. serviceBook and its update time must be non-null, because getTime is
     * called on them.
     */
    public static void saveServiceBook(Context context, Gson gson, String vin, ServiceBook serviceBook) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  prefs.edit();

        editor.putLong("service_book_update_time_with_vin_" + vin, serviceBook.getUpdateTime().getTime());
        editor.putString("service_book_with_vin_" + vin, gson.toJson(serviceBook.getWorkOrders()));
        editor.putBoolean("service_book_with_vin_", true);

        editor.apply();
    }

    /**
     * Returns a ServiceBook only when both keys for the VIN exist and the JSON parses to a
     * non-null list; if either is missing the result is null, so a partly written entry is never
     * rebuilt.
     */
    public static ServiceBook loadServiceBook(Context context, Gson gson, String vin) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        ServiceBook serviceBook = null;

        String workOrdersJson = "service_book_with_vin_" + vin;
        List<WorkOrder> workOrders = null;

        if (prefs.contains(workOrdersJson)) {
            String json = prefs.getString(workOrdersJson, "");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // WorkOrder objects instead of generic maps.
            workOrders = gson.fromJson(json, new TypeToken<ArrayList<WorkOrder>>() {}.getType());
        }

        Date updateDate = null;
        String updateDateJson = "service_book_update_time_with_vin_" + vin;
        if (prefs.contains(updateDateJson)) {
            // The stored milliseconds are turned back into a Date; the 0 fallback is never used
            // because contains was checked first.
            updateDate = new Date(prefs.getLong(updateDateJson, 0));
        }
        if (workOrders != null && updateDate != null) {
            serviceBook = new ServiceBook(workOrders, updateDate);
        }
        return serviceBook;
    }

    public static void setFinesCarChecked(Context context, boolean isChecked) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fines_car_checked", isChecked);
        editor.apply();
    }

    /**
     * Reports true until false has been stored.
     */
    public static boolean isFinesCarChecked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("fines_car_checked", true);
    }

    public static void setTaxesChecked(Context context, boolean isChecked) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("taxes_checked", isChecked);
        editor.apply();
    }

    /**
     * Like isFinesCarChecked, this falls back to true when nothing was stored.
     */
    public static boolean isTaxesChecked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("taxes_checked", true);
    }

    public static void setFinesLastCarId(Context context, String carId) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fines_last_car_id", carId);
        editor.apply();
    }

    /**
     * Returns null when no car ID has been saved.
     */
    public static String getFinesLastCarId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getString("fines_last_car_id", null);
    }

    public static void setFinesLastDriverLicense(Context context, String driverLicense) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fines_last_driver_license", driverLicense);
        editor.apply();
    }

    /**
     * Returns null until setFinesLastDriverLicense has stored a value.
     */
    public static String getFinesLastDriverLicense(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getString("fines_last_driver_license", null);
    }

    public static void setFinesLastRegCertNumber(Context context, String regCertNumber) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fines_last_reg_cert_number", regCertNumber);
        editor.apply();
    }

    /**
     * Returns null until setFinesLastRegCertNumber has stored a value.
     */
    public static String getFinesLastRegCertNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getString("fines_last_reg_cert_number", null);
    }

    public static void setTaxesLastInn(Context context, String inn) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("taxes_last_inn", inn);
        editor.apply();
    }

    /**
     * Returns null until setTaxesLastInn has stored a value.
     */
    public static String getTaxesLastInn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getString("taxes_last_inn", null);
    }

    /**
     * Reports false until setMileageNeedChange(true) has been stored.
     */
    public static boolean isMileageNeedChange(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("mileage_need_change", false);
    }

    public static void setMileageNeedChange(Context context, boolean needChange) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mileage_need_change", needChange);
        editor.apply();
    }
}
