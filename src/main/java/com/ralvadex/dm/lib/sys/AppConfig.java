/*
 * Holds the app's settings as public static fields that other code reads directly; each
 * initializer is the default used when the configuration XML leaves that tag out. ConfigXmlHandler
 * overwrites single fields as it parses, so a read made before parsing finishes sees defaults, and
 * a second parse layers over the first instead of resetting it. A few static helpers combine the
 * catalog and old-stock flags into yes/no answers. Most switches are Boolean wrappers, but the
 * handler only stores Boolean.parseBoolean results into them, so parsing never makes one null.
 */
package com.ralvadex.dm.lib.sys;

import android.graphics.Point;

/**
 * Configuration of the app.
 * Values are populated by ConfigXmlHandler.
 *
 */
public class AppConfig {

    /**
     * No initializer: this field and the other strings without one (apiUrl, apiKey, apiVersion,
     * dealerNetworkId, gcmSenderId, packageName, legalInfoUrl and the three catalog URLs) stay
     * null until their tag is parsed, so readers must allow for null when the XML omits them.
     */
    public static String buildDate;
    public static Boolean isProduction = false;
    public static String apiUrl;
    public static String apiKey;
    public static String apiVersion;
    public static String urlScheme = "dm";
    public static Boolean isMonoDealer = false;
    public static String dealerNetworkId;
    public static String gcmSenderId;
    public static String packageName;
    public static String legalInfoUrl;
    public static String flurryKey = "";

    public static Boolean isProVersion = true;
    public static int newsPerPage = 20;
    public static Boolean showTutorial = false;
    public static int serviceDateStep = 15;
    public static int serviceDateSlots = 400;
    /**
     * Twelve hours in milliseconds: 720 × 60 × 1000 = 43200000. The handler reads cache_expiration
     * in minutes and converts it, so a tag value of 720 gives this same default.
     */
    public static long cacheExpiration = 43200000L;
    /**
     * The handler sets this from cache_response_expiration as minutes × 60000, so a tag value of 1
     * stores 60000. Without the tag, the initializer 1000 is used as it stands.
     */
    public static long cacheResponseExpiration = 1000;
    /**
     * One hour in milliseconds, 60 × 60 × 1000.
     */
    public static long hourMillis = 3600000L;
    public static Boolean serviceCatalogNew = true;
    public static Boolean serviceCatalogOld = true;
    public static Boolean serviceAutoParts = false;
    public static Boolean serviceTo = true;
    public static Boolean serviceSo = true;
    public static Boolean serviceTd = true;
    public static Boolean serviceBook = false;
    public static Boolean serviceToPrices = true;
    public static Boolean serviceToChooseDealerFirst = false;
    public static String serviceCatalogNewUrl;
    public static String serviceCatalogOldUrl;
    public static String serviceAutoPartsUrl;
    public static Boolean hideLogo = false;
    public static Boolean hideLogoAndTitle = false;
    public static Boolean isAutocenter = false;
    public static Boolean questionsAndAnswers = true;
    public static Boolean masterRating = true;
    public static Boolean telephoneBook = true;
    public static Boolean serviceHistory = true;
    public static Boolean serviceCallback = true;
    public static Boolean chooseMaster = true;
    public static Boolean openWorkorder = false;
    public static Boolean fines = true;
    public static Boolean moto = false;
    public static Boolean toyotai = false;
    public static Boolean kmr = false;
    public static Boolean changeDefaultDealer = false;
    public static String integrationPackage = "";
    public static String integrationScheme = "";
    public static String integrationPackage2 = "";
    public static Boolean disablePhoneMask = false;
    public static Boolean credit = true;
    public static Boolean insurance = true;
    public static Boolean brp = false;
    public static Boolean techexpert = false;
    public static Boolean payment = false;
    public static Boolean yar = false;
    public static Boolean fordi = false;
    public static Boolean indicatorPanel = false;
    public static Boolean toComment = false;
    public static Boolean bc = false;
    public static Boolean oldStocksNew = false;
    public static Boolean seasonsWorks = false;
    public static Boolean hideStockCount = false;
    public static Boolean hidePricesInStocksNew = false;
    public static Boolean hidePricesInStocksOld = false;
    public static Boolean disableCtc = false;
    public static Boolean unit = false;
    public static Boolean loyality = false;
    public static Boolean loyalityByPhone = false;
    public static Boolean loyalityWithoutPin = false;
    /**
     * Neither this nor the loyalty and card-number flags down to fixedLengthCardNumber has a tag
     * in ConfigXmlHandler. They keep their initializers unless other code assigns them.
     */
    public static Boolean loyaltySpendScreen = false;
    public static Boolean loyaltyWholePoints = false;
    public static Boolean loyaltyCardDetailsDisabled = false;
    public static Boolean maskedCardNumber = false;
    public static Boolean maskedCardNumberAlt = false;
    public static Boolean cardNumberIsPhone = false;
    public static Boolean fixedLengthCardNumber = false;
    public static Boolean timeSlots = false;
    public static Boolean mooneys = false;
    public static Boolean sportcar = false;
    public static Boolean molotok = false;
    public static Boolean stocksAccessories = false;
    public static Boolean stocksAccessoriesAsSeparateService = false;
    public static Boolean usedStocksAsSeparateService = false;
    public static Boolean monobrand = false;
    /** Hides the "Other" entry of the brand picker on the insurance request form. */
    public static Boolean noOtherBrand = false;
    public static Boolean nlm = false;
    public static Boolean disableShortNames = false;
    public static Boolean chooseCity = false;
    public static Boolean serviceSite = false;
    public static String serviceSiteUrl = "";
    public static String serviceSiteUrl2 = "";
    public static Boolean repair = false;
    public static Boolean mdrive = false;
    public static Boolean disableOffersPhone = false;
    public static Boolean hideOffersPresentIcon = false;
    /** Fixed service time slots ending at 12, 15 and 19 (9-13, 13-16, 16-20). */
    public static Boolean fixedSlots12_15_19 = false;
    /** Fixed service time slots ending at 13 and 19 (18 on early-closing days). */
    public static Boolean fixedSlots13_19 = false;
    /** Fixed service time slots ending at 12, 15 and 18 (9-13, 13-16, 16-19). */
    public static Boolean fixedSlots12_15_18 = false;
    /** Fixed service time slots ending at 13 and 17 (10-14, 14-18). */
    public static Boolean fixedSlots13_17 = false;
    /** Shows the title instead of the home icon next to the action bar logo. */
    public static Boolean showActionBarTitle = false;
    public static int brandIconSizeDp = 20;
    public static Boolean hideDealersFilter = false;
    /** Chat goes to the app team instead of a dealer, so no dealer is passed to it. */
    public static Boolean isChatWithoutDealer = false;
    public static Boolean integrationButton = false;
    public static Boolean integrationButton2 = false;
    public static Boolean kiaMagnitka = false;
    public static Boolean keyauto = false;
    public static Boolean audisaratov = false;
    public static Boolean baidu = false;
    public static Boolean license = false;
    public static Boolean trusAll = false;
    public static Boolean oldStocksOld = false;
    public static Boolean borauto = false;
    public static Boolean gas = false;
    public static String appstoreLink = "";
    public static Boolean customSite = false;
    public static Boolean customSite2 = false;
    public static String serviceItems = "";
    public static Boolean balt = false;
    public static Boolean avilon = false;
    public static boolean notReviewedEventsIndication = false;
    public static boolean changeStockTabsOrder = false;
    public static Boolean motorcar = false;
    public static Boolean customStartDateInTimeslots = false;
    public static String phonePrefix = "";
    public static Boolean simauto = false;
    public static Boolean oldDataSelection = false;
    public static Boolean customService = false;
    public static Boolean simautoJaroslavl = false;
    public static Boolean rolflahta = false;
    public static Boolean toyotaCity = false;
    public static Boolean tolsar = false;
    public static boolean mustHaveVinAndRegNumber = false;
    public static Boolean cheshskiyDom = false;
    public static Boolean nevaavtokom = false;
    public static Boolean loyalityFioAsPin = false;

    /** Hides the transmission row of the vehicle profile. */
    public static Boolean hideTransmission = false;
    /** The production year of a vehicle may be left empty; its label gets no required mark. */
    public static Boolean yearOptional = false;

    /**
     * No tag sets retryCount or the ratio and density factors below, so these values come only
     * from their initializers.
     */
    public static int retryCount = 5;

    public static double ratioFourThree = 1.33;
    public static double ratioThreeHalves = 1.5;
    public static double ratioWide = 1.85;
    public static double densityFactorSmall = 1.5;
    public static double densityFactorXxhdpi = 2.9;
    public static double densityFactorXxxhdpi = 2.9;

    /**
     * Sizes given as x by y pairs. final fixes only which Point each name refers to. The Point's
     * public x and y fields stay writable, and every user shares the one instance.
     */
    public static final Point smallLogoSize = new Point(120, 80);
    public static final Point wideBannerSize = new Point(300, 150);
    public static final Point squareTileSize = new Point(100, 100);
    public static final Point cardImageSize = new Point(298, 125);
    public static final Point iconSmallSize = new Point(20, 20);
    public static final Point thumbnailSize = new Point(80, 80);
    public static final Point stockCardSize = new Point(298, 125);
    public static final Point serviceCardSize = new Point(298, 125);

    // conditions info
    public static String limitationsUrl = "http://dealer-app.example/limitations.pdf";
    public static String privacyPolicyUrl = "http://dealer-app.example/upload/privacy_policy.pdf";
    /**
     * Base address of the MultiGO gas-station API. Overridden by the multigo_url tag.
     */
    public static String multigoUrl = "http://api.multigo.ru/api/4e";
    /**
     * Address of the reverse geocoding service (Google Geocoding API form) that road assistance
     * asks for the street address. Overridden by the geocode_url tag.
     */
    public static String geocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json";

    /**
     * False only if old stocks are enabled for both new and used sections
     */
    public static boolean canShowOldStocks() {
        // Equivalent to !(oldStocksNew && oldStocksOld). For example, true/true gives false, while
        // true/false or false/false gives true. The == true comparisons unbox both fields, so both
        // must be non-null; the initializers and the handler's parseBoolean results keep them so.
        if (oldStocksNew == true && oldStocksOld == true) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True if we have new or old service catalog
     */
    public static boolean hasServiceCatalog() {
        // The || short-circuits, so serviceCatalogOld is only read when serviceCatalogNew is
        // false. Both false means no catalog at all.
        return serviceCatalogNew || serviceCatalogOld;
    }

    /**
     * Mutually exclusive with isNewCatalogWithOldStocks. When serviceCatalogNew is true,
     * oldStocksNew decides which of the two holds. When serviceCatalogNew is false, both are
     * false.
     */
    public static boolean isNewCatalogOnly() {
        return serviceCatalogNew && !oldStocksNew;
    }

    /**
     * Unlike the new-catalog check, this also requires usedStocksAsSeparateService to be false.
     * Example: with serviceCatalogOld true, oldStocksOld false and usedStocksAsSeparateService
     * true, this returns false. isOldCatalogWithOldStocks is false too, so neither old-catalog
     * mode holds.
     */
    public static boolean isOldCatalogOnly() {
        return serviceCatalogOld && !oldStocksOld && !usedStocksAsSeparateService;
    }

    public static boolean isNewCatalogWithOldStocks() {
        return serviceCatalogNew && oldStocksNew;
    }

    /**
     * Does not read usedStocksAsSeparateService. With serviceCatalogOld and oldStocksOld both
     * true, it returns true whatever that flag holds.
     */
    public static boolean isOldCatalogWithOldStocks() {
        return serviceCatalogOld && oldStocksOld;
    }

}
