/*
 * Names and shapes the app's analytics events as static one-call helpers, so screens never build
 * event payloads themselves. Most helpers fill a string map and pass it to the shared tracker's
 * property method, or send a bare event through its simple method, so nothing goes out unless that
 * tracker is enabled. The chat helpers instead go through the logger class, passing property names
 * and values in alternating order after the event name. Several helpers deliberately share one
 * event name and tell their cases apart by a "Screen", "Type" or "StockType" property.
 */
package com.ralvadex.dm.lib.sys;

import com.ralvadex.dm.lib.adapters.DealerChatAdapter;

import java.util.HashMap;

public class CallTracker {
    /**
     * Bare events carry no properties and go through `sendEvent` with null, so they send only when
     * the tracker is enabled.
     */
    public static void trackAccessoriesScreenOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("AccessoriesScreenOpened");
    }
    public static void trackBrandSelectionOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("BrandSelectionOpened");
    }
    public static void trackCarouselElementSelected() {
        AnalyticsTracker.instance.trackSimpleEvent("CarouselElementSelected");
    }

    public static void trackAdvancedSearchOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("AdvancedSearchOpened");
    }
    public static void trackSearchButtonPushed() {
        AnalyticsTracker.instance.trackSimpleEvent("SearchButtonPushed");
    }
    public static void trackAccessoryItemOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("AccessoryItemOpened");
    }
    public static void trackAccessoryFeaturesOpened() {
        AnalyticsTracker.instance.trackSimpleEvent("AccessoryFeaturesOpened");
    }
    public static void trackAdditionalCarInfoEngineTypeInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoEngineTypeInput");
    }
    public static void trackAdditionalCarInfoMileageInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoMilageInput");
    }
    public static void trackAdditionalCarInfoGearboxInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoGearboxInput");
    }
    public static void trackAdditionalCarInfoVINInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoVINInput");
    }
    public static void trackAdditionalCarInfoPlateNumberInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoPlateNumberInput");
    }
    public static void trackAdditionalCarInfoSTSInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoSTSInput");
    }
    public static void trackAdditionalCarInfoUsageStartDateInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoUsageStartDateInput");
    }
    public static void trackAdditionalCarInfoDealershipVisitInput() {
        AnalyticsTracker.instance.trackSimpleEvent("AdditionalCarInfoDealershipVisitInput");
    }
    /**
     * The flag picks both property values; for example, true gives NewCar "YES" and StockType
     * "NewCars".
     */
    public static void trackCarCatalogCallbackRequest(boolean newCar) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("NewCar", newCar ? "YES" : " NO");
        properties.put("StockType", newCar ? "NewCars" : "UsedCars");
        AnalyticsTracker.instance.trackEventWithProperties("CarCatalogCallbackRequest", properties);
    }
    public static void trackCallbackRequest() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Source", "Callback");
        properties.put("Type", "Callback");
        AnalyticsTracker.instance.trackEventWithProperties("Request", properties);
    }
    /**
     * Shares its event name with the car catalog callback and is told apart by StockType
     * "Accessories" and by having no NewCar property.
     */
    public static void trackAccessoriesCarCatalogRequest() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("StockType", "Accessories");
        AnalyticsTracker.instance.trackEventWithProperties("CarCatalogCallbackRequest", properties);
    }

    public static void trackAccessoryCatalogCallbackRequest() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Type", "Callback");
        AnalyticsTracker.instance.trackEventWithProperties("AccessoryCatalogCallbackRequest", properties);
    }
    public static void trackAccessoryCatalogPurchaseRequest() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Type", "Purchase");
        AnalyticsTracker.instance.trackEventWithProperties("AccessoryCatalogPurchaseRequest", properties);
    }
    public static void trackServiceBookFromService() {
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookFromService");
    }
    public static void trackServiceBookFromProfile() {
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookFromProfile");
    }
    public static void trackServiceBookChoseCar() {
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookChoseCar");
    }
    public static void trackServiceBookScreenOpen() {
        AnalyticsTracker.instance.trackSimpleEvent("ServiceBookScreenOpen");
    }

    /**
     * Each call wrapper fixes a screen name and delegates to `trackCall`, so every phone call is
     * recorded under the single "Call" event.
     */
    public static void trackNewsCall(String phone) {
        trackCall(phone, "News");
    }

    public static void trackServiceCall(String phone) {
        trackCall(phone, "Service");
    }

    public static void trackGasStationCall(String phone) {
        trackCall(phone, "GasStation");
    }
    public static void trackHelpCall(String phone) {
        trackCall(phone, "Help");
    }

    public static void trackDealerCall(String phone) {
        trackCall(phone, "Dealer");
    }

    public static void trackIndicatorsCall(String phone) {
        trackCall(phone, "Indicators");
    }
    /**
     * The phone string is stored unchanged under "Phone" next to the calling screen.
     */
    public static void trackCall(String phone, String screenName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", screenName);
        properties.put("Phone", phone);
        AnalyticsTracker.instance.trackEventWithProperties("Call", properties);
    }

    /**
     * Chat events go through the logger class rather than the shared tracker, so the tracker's
     * enabled flag is not checked on this path.
     */
    public static void trackChatButtonPushed(String screenName) {
        AnalyticsLogger.logEvent("ChatButtonPushed", "Screen", screenName);
    }

    public static void trackChatOpened(String title, boolean pushNotification) {
        AnalyticsLogger.logEvent("ChatOpened", "FromPush", pushNotification ? "YES" : "NO", "Name", title);
    }

    public static void trackChatCreated(String title) {
        AnalyticsLogger.logEvent("ChatCreated", "Name", title);
    }
    public static void trackChatDeleted(String title) {
        AnalyticsLogger.logEvent("ChatDeleted", "Name", title);
    }
    /**
     * The count is sent as text; for example, 3 photos becomes "PhotosAttached" = "3".
     */
    public static void trackChatMessageSent(String title, int attachmentCount) {
        AnalyticsLogger.logEvent("ChatMessageSent", "Name", title, "PhotosAttached", String.valueOf(attachmentCount));
    }
    public static void trackChatListOpened(int count) {
        AnalyticsLogger.logEvent("ChatListOpened", "ChatsCount", String.valueOf(count));
    }
    /**
     * The numeric action type is turned into a readable name by the chat adapter before sending.
     */
    public static void trackChatActionButtonPushed(int type, int numParams) {
        AnalyticsLogger.logEvent("ChatActionButtonPushed", "ActionType", DealerChatAdapter.typeName(type), "ParametersInputCount", String.valueOf(numParams));
    }
    /**
     * `String.valueOf` turns the flag into "true" or "false" under "SaveToMyProfile".
     */
    public static void trackFinesCheck(boolean fromProfile) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "Fines");
        properties.put("SaveToMyProfile", String.valueOf(fromProfile));
        AnalyticsTracker.instance.trackEventWithProperties("FinesCheck", properties);
    }
    public static void trackTaxCheck(boolean fromProfile) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "Tax");
        properties.put("SaveToMyProfile", String.valueOf(fromProfile));
        AnalyticsTracker.instance.trackEventWithProperties("TaxCheck", properties);
    }
    /**
     * Screen-opened helpers all use the "ScreenOpened" event, and only the "Screen" value differs,
     * for example "Fines" or "TaxList".
     */
    public static void trackFinesScreenOpened() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "Fines");
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }
    public static void trackTaxScreenOpened() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "Tax");
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }
    public static void trackFinesListScreenOpened() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "FinesList");
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }
    public static void trackTaxListScreenOpened() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "TaxList");
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }
    /**
     * The link flag is recorded as FromPush "true" or "false", together with the caller's status
     * string.
     */
    public static void trackSingleFineScreenOpened(boolean hasLink, String status) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "SingleFine");
        properties.put("FromPush", String.valueOf(hasLink));
        properties.put("Status", status);
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }
    public static void trackSingleTaxScreenOpened(boolean hasLink, String status) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("Screen", "SingleTax");
        properties.put("FromPush", String.valueOf(hasLink));
        properties.put("Status", status);
        AnalyticsTracker.instance.trackEventWithProperties("ScreenOpened", properties);
    }

    /**
     * Fine and tax payments share "PaymentCompleted"; success maps to "Ok", failure to "Failed",
     * and "Type" says which kind was paid.
     */
    public static void trackFinePaymentCompleted(boolean success) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("PaymentStatus", success ? "Ok" : "Failed");
        properties.put("Type", "Fine");
        AnalyticsTracker.instance.trackEventWithProperties("PaymentCompleted", properties);
    }

    public static void trackTaxPaymentCompleted(boolean success) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("PaymentStatus", success ? "Ok" : "Failed");
        properties.put("Type", "Tax");
        AnalyticsTracker.instance.trackEventWithProperties("PaymentCompleted", properties);
    }
}
