/*
 * Turns screen actions into named analytics events. Each public method picks a fixed event name
 * and, where needed, a map of string properties, and hands them to AnalyticsTracker.instance as a
 * simple event or as an event with properties. Several actions share one event name and differ
 * only by a property, such as Screen for ScreenOpened or Type for Request and PaymentCompleted.
 * The private helpers at the end build the maps for the shared shapes: a single key, detail
 * screens and payments. The name and key strings here are exactly what the tracker receives, so
 * renaming one changes the reported data.
 */
package com.ralvadex.dm.lib.sys;

import java.util.HashMap;

/**
 * Static entry points for the analytics events the screens report. Each method fixes its event
 * name and property keys and sends the event through AnalyticsTracker.instance, so events are
 * dropped while that tracker is disabled.
 */
public class Analytics {

    /**
     * Private so the class is used only through its static methods; it holds no state.
     */
    private Analytics() {
    }

    //------------------------------------
    //  Chat
    //------------------------------------

    /**
     * The chat button was pushed on the named screen.
     */
    public static void trackScreen(String screenName) {
        // Sends ChatButtonPushed with Screen set to the given name; HashMap accepts a null name as
        // a null value.
        sendWithProperties("ChatButtonPushed", "Screen", screenName);
    }

    /**
     * Chat opened from a screen that overrides the chat button (the dealer screen); reported as
     * the same button event as trackScreen.
     */
    public static void trackChatOpened(String screenName) {
        // Same event and property as trackScreen, so in the data the two entry points look the
        // same.
        sendWithProperties("ChatButtonPushed", "Screen", screenName);
    }

    public static void logChatCreated(String dealerName) {
        // The dealer's name is the only property of ChatCreated, under the Name key.
        sendWithProperties("ChatCreated", "Name", dealerName);
    }

    //------------------------------------
    //  Calls
    //------------------------------------

    /**
     * A null phone is dropped from the sent properties when they are converted to JSON.
     */
    public static void trackCall(String phone) {
        sendWithProperties("Call", "Phone", phone);
    }

    //------------------------------------
    //  Service book
    //------------------------------------

    public static void trackServiceBookOpened() {
        // trackSimpleEvent sends just the event name, with no property map.
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookScreenOpen");
    }

    public static void trackCarSelectShown() {
        // Sends the same ServiceBookChoseCar event as trackVehicleChooser below.
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookChoseCar");
    }

    public static void trackVehicleChooser() {
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookChoseCar");
    }

    //------------------------------------
    //  Callback and accessory requests
    //------------------------------------

    /**
     * Sent once a callback order succeeded; uses the generic "Request" event, told apart by
     * Source and Type.
     */
    public static void logCallbackOrdered() {
        // Source and Type carry the same value, Callback.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Source", "Callback");
        properties.put("Type", "Callback");
        AnalyticsTracker.instance.trackEventWithProperties("Request", properties);
    }

    /**
     * Both properties come from the same flag, so NewCar and StockType always agree.
     */
    public static void logCallbackRequest(boolean newCars) {
        // newCars true gives NewCar=YES and StockType=NewCars; false gives NO and UsedCars.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("NewCar", newCars ? "YES" : "NO");
        properties.put("StockType", newCars ? "NewCars" : "UsedCars");
        AnalyticsTracker.instance.trackEventWithProperties("CarCatalogCallbackRequest", properties);
    }

    public static void logCallbackRequested() {
        // Uses the Type key like the purchase request below, with value Callback; the two events
        // have different names.
        sendWithProperties("AccessoryCatalogCallbackRequest", "Type", "Callback");
    }

    public static void logAccessoryRequestSent() {
        sendWithProperties("AccessoryCatalogPurchaseRequest", "Type", "Purchase");
    }

    //------------------------------------
    //  Accessory catalogue
    //------------------------------------

    public static void trackAdvancedSearchOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("AdvancedSearchOpened");
    }

    public static void trackBrandSpinnerTouched() {
        // Sends the same BrandSelectionOpened event as trackBrandPickerClick.
        AnalyticsTracker.instance.trackSimpleEvent("BrandSelectionOpened");
    }

    public static void trackBrandPickerClick() {
        AnalyticsTracker.instance.trackSimpleEvent("BrandSelectionOpened");
    }

    /**
     * Quick search started from the category carousel.
     */
    public static void trackAccessorySearch() {
        AnalyticsTracker.instance.trackSimpleEvent("CarouselElementSelected");
    }

    public static void trackSearchClick() {
        AnalyticsTracker.instance.trackSimpleEvent("SearchButtonPushed");
    }

    public static void trackAccessoryOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("AccessoryItemOpened");
    }

    public static void logSpecsTabSelected() {
        AnalyticsTracker.instance.trackSimpleEvent("AccessoryFeaturesOpened");
    }

    //------------------------------------
    //  Additional car info
    //------------------------------------

    public static void logEngineTypeChanged() {
        // Each car-info input sends a simple event named after the field, with no properties.
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoEngineTypeInput");
    }

    public static void logTransmissionTypeChanged() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoGearboxInput");
    }

    public static void logVinChanged() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoVINInput");
    }

    /**
     * The event name keeps the spelling the reports already use.
     */
    public static void logMileageChanged() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoMilageInput");
    }

    public static void logRegNumberChanged() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoPlateNumberInput");
    }

    public static void logCtcNumberChanged() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoSTSInput");
    }

    public static void logStartupDateClicked() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoUsageStartDateInput");
    }

    public static void logLastDealerVisitDateClicked() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoDealershipVisitInput");
    }

    //------------------------------------
    //  Fines and taxes
    //------------------------------------

    public static void logFinesScreenOpened() {
        // The four screen-open methods here share the ScreenOpened event with one Screen value
        // each: Fines, Tax, FinesList and TaxList.
        sendWithProperties("ScreenOpened", "Screen", "Fines");
    }

    public static void logTaxesScreenOpened() {
        sendWithProperties("ScreenOpened", "Screen", "Tax");
    }

    public static void trackScreenView() {
        sendWithProperties("ScreenOpened", "Screen", "FinesList");
    }

    public static void logTaxesListOpened() {
        sendWithProperties("ScreenOpened", "Screen", "TaxList");
    }

    /**
     * SaveToMyProfile is sent as "true" or "false".
     */
    public static void logFinesChecked(boolean saveToProfile) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "Fines");
        properties.put("SaveToMyProfile", String.valueOf(saveToProfile));
        AnalyticsTracker.instance.trackEventWithProperties("FinesCheck", properties);
    }

    /**
     * Same shape as logFinesChecked, with Screen set to Tax and the event named TaxCheck.
     */
    public static void logTaxesChecked(boolean saveToProfile) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "Tax");
        properties.put("SaveToMyProfile", String.valueOf(saveToProfile));
        AnalyticsTracker.instance.trackEventWithProperties("TaxCheck", properties);
    }

    public static void trackFineDetailOpened(boolean fromPush, String status) {
        // Goes through trackDetailOpened, so the fine detail screen is a ScreenOpened event with
        // Screen SingleFine.
        trackDetailOpened("SingleFine", fromPush, status);
    }

    public static void logTaxDetailOpened(boolean fromPush, String status) {
        trackDetailOpened("SingleTax", fromPush, status);
    }

    /**
     * Fines and taxes share the PaymentCompleted event; Type separates them.
     */
    public static void trackFinePayment(boolean success) {
        trackPayment("Fine", success);
    }

    public static void trackTaxPayment(boolean success) {
        trackPayment("Tax", success);
    }

    /**
     * Detail screens share ScreenOpened with the list screens and differ by Screen; FromPush
     * becomes "true" or "false", and a null status is stored as a null value.
     */
    private static void trackDetailOpened(String screen, boolean fromPush, String status) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", screen);
        properties.put("FromPush", String.valueOf(fromPush));
        properties.put("Status", status);
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }

    /**
     * success true gives PaymentStatus Ok and false gives Failed; for example
     * trackTaxPayment(false) sends PaymentCompleted with PaymentStatus=Failed and Type=Tax.
     */
    private static void trackPayment(String type, boolean success) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("PaymentStatus", success ? "Ok" : "Failed");
        properties.put("Type", type);
        AnalyticsTracker.instance.trackEventWithProperties("PaymentCompleted", properties);
    }

    /**
     * Builds a new one-entry map on each call for the events that carry a single property.
     */
    private static void sendWithProperties(String eventName, String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(key, value);
        AnalyticsTracker.instance.trackEventWithProperties(eventName, properties);
    }
}
