/*
 * Fills AppConfig from a configuration XML document as a SAX ContentHandler: the parser streams
 * events, and only four callbacks do any work. startDocument creates the text buffer and
 * characters appends each chunk of element text to it. startElement and endElement clear the
 * buffer, so at each closing tag it holds only the text seen since the most recent start or end
 * tag. endElement matches the closing tag's local name, ignoring case, against a fixed set of
 * names. It writes the trimmed text into the matching static field, either kept as a string or
 * converted to boolean, int or long. Unknown tags change nothing, a repeated tag keeps its last
 * value, and fields whose tags are absent keep their AppConfig defaults.
 */
package com.ralvadex.dm.lib.sys;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Its only state is the buffer. Every result lands in AppConfig's static fields, which are shared
 * by the whole process rather than by this instance.
 */
public class ConfigXmlHandler implements ContentHandler {

    /**
     * Collects element text across characters calls, because a SAX parser may split one text node
     * into several chunks. It is null until startDocument runs, so that event must come before any
     * element event.
     */
    private StringBuilder textBuffer;

    /**
     * This handler uses no locator, namespace mappings, whitespace events, processing instructions
     * or skipped entities. The empty callbacks accept those events and do nothing.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
        // A fresh buffer for each document, so text left over from an earlier parse with this
        // handler cannot leak into the first value.
        textBuffer = new StringBuilder();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    /**
     * Nothing to finish here, because each field was already written at its own closing tag. A
     * parse that stops partway leaves earlier fields updated and later ones at their defaults.
     */
    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Clearing here drops any text between a parent's opening tag and this child, such as
        // indentation before the first setting, so it never prefixes the child's value.
        textBuffer.setLength(0);

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Each test is an exact, case-insensitive equality (BUILD_DATE matches too). The order of
        // branches therefore does not matter, and service_catalog_new never matches
        // service_catalog_new_url. SAX only guarantees a filled localName when the parser does
        // namespace processing.
        if (localName.equalsIgnoreCase("build_date")) {
            AppConfig.buildDate = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("is_production")) {
            // Boolean.parseBoolean returns true only for the text true in any letter case. Empty
            // text, yes, 1 or a typo all give false without error, unlike the numeric tags.
            AppConfig.isProduction = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("api_url")) {
            AppConfig.apiUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("api_key")) {
            // Unlike every other string tag, this one stores the result of AppUtils.base64Encode
            // on the trimmed text, not the text itself.
            AppConfig.apiKey = AppUtils.base64Encode(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("api_ver")) {
            AppConfig.apiVersion = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("url_scheme")) {
            // An empty url_scheme element replaces the default dm with an empty string. Only
            // leaving the tag out keeps dm.
            AppConfig.urlScheme = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("is_mono_dealer")) {
            AppConfig.isMonoDealer = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("dealer_network_id")) {
            AppConfig.dealerNetworkId = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("gcm_sender_id")) {
            AppConfig.gcmSenderId = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("package_name")) {
            AppConfig.packageName = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("legal_info_url")) {
            AppConfig.legalInfoUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("is_pro_version")) {
            AppConfig.isProVersion = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("news_per_page")) {
            // Integer.parseInt throws NumberFormatException for empty or non-numeric text, such as
            // "20 items". The exception propagates out of endElement through the parser, so tags
            // that close later in the document are not applied.
            AppConfig.newsPerPage = Integer.parseInt(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("show_tutorial")) {
            AppConfig.showTutorial = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_date_step")) {
            // The two slot values are taken as given, with no range check, so zero or negative
            // numbers reach AppConfig unchanged.
            AppConfig.serviceDateStep = Integer.parseInt(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_date_slots")) {
            AppConfig.serviceDateSlots = Integer.parseInt(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("cache_expiration")) {
            // The tag is in minutes and is stored in milliseconds, so 720 becomes 720 × 60 × 1000
            // = 43200000. The multiplication is done in long, so values above about 1.5 × 10^14
            // minutes wrap around without an error.
            AppConfig.cacheExpiration = Long.parseLong(textBuffer.toString().trim()) * 60 * 1000;
        } else if (localName.equalsIgnoreCase("cache_response_expiration")) {
            // Same minutes-to-milliseconds conversion as cache_expiration: a value of 2 is stored
            // as 120000.
            AppConfig.cacheResponseExpiration = Long.parseLong(textBuffer.toString().trim()) * 60 * 1000;
        } else if (localName.equalsIgnoreCase("service_catalog_new_url")) {
            AppConfig.serviceCatalogNewUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("service_catalog_old_url")) {
            AppConfig.serviceCatalogOldUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("service_auto_parts_url")) {
            AppConfig.serviceAutoPartsUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("service_catalog_new")) {
            // Together with old_stocks_new, old_stocks_old and used_stocks_as_separate_service,
            // these two catalog switches drive hasServiceCatalog and the catalog-mode helpers in
            // AppConfig. Setting both false makes hasServiceCatalog false.
            AppConfig.serviceCatalogNew = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_catalog_old")) {
            AppConfig.serviceCatalogOld = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_auto_parts")) {
            AppConfig.serviceAutoParts = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_to")) {
            AppConfig.serviceTo = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_so")) {
            AppConfig.serviceSo = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_td")) {
            AppConfig.serviceTd = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_book")) {
            AppConfig.serviceBook = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_to_prices")) {
            AppConfig.serviceToPrices = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_to_choose_dealer_first")) {
            AppConfig.serviceToChooseDealerFirst = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("hide_logo")) {
            AppConfig.hideLogo = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("hide_logo_and_title")) {
            AppConfig.hideLogoAndTitle = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("is_autocenter")) {
            // is_autocenter and is_techcenter both write isAutocenter. If a document contains
            // both, whichever closes later decides the value.
            AppConfig.isAutocenter = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("is_techcenter")) {
            AppConfig.isAutocenter = Boolean.parseBoolean(textBuffer.toString().trim());    // alternative tag for the same flag
        } else if (localName.equalsIgnoreCase("questions_and_answers")) {
            AppConfig.questionsAndAnswers = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("telephone_book")) {
            AppConfig.telephoneBook = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("master_rating")) {
            AppConfig.masterRating = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_history")) {
            AppConfig.serviceHistory = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_callback")) {
            AppConfig.serviceCallback = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("choose_master")) {
            AppConfig.chooseMaster = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("open_workorder")) {
            AppConfig.openWorkorder = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("fines")) {
            AppConfig.fines = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("moto")) {
            AppConfig.moto = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("toyotai")) {
            AppConfig.toyotai = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("kmr")) {
            AppConfig.kmr = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("change_default_dealer")) {
            AppConfig.changeDefaultDealer = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("integration_package")) {
            // Like every plain string tag, an empty element stores the empty string, never null.
            // Only leaving the tag out keeps the initializer's value.
            AppConfig.integrationPackage = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("integration_scheme")) {
            AppConfig.integrationScheme = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("integration_package_2")) {
            AppConfig.integrationPackage2 = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("disable_phone_mask")) {
            AppConfig.disablePhoneMask = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("credit")) {
            AppConfig.credit = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("insurance")) {
            AppConfig.insurance = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("flurry_key")) {
            AppConfig.flurryKey = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("brp")) {
            AppConfig.brp = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("techexpert")) {
            AppConfig.techexpert = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("payment")) {
            AppConfig.payment = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("yar")) {
            AppConfig.yar = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("fordi")) {
            AppConfig.fordi = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("indicator_panel")) {
            AppConfig.indicatorPanel = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("to_comment")) {
            AppConfig.toComment = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("bc")) {
            AppConfig.bc = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("old_stocks_new")) {
            // old_stocks_new and old_stocks_old together decide AppConfig.canShowOldStocks, which
            // becomes false only when both are true.
            AppConfig.oldStocksNew = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("seasons_works")) {
            AppConfig.seasonsWorks = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("hide_stock_count")) {
            AppConfig.hideStockCount = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("hide_prices_in_stocks_new")) {
            AppConfig.hidePricesInStocksNew = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("hide_prices_in_stocks_old")) {
            AppConfig.hidePricesInStocksOld = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("disable_ctc")) {
            AppConfig.disableCtc = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("unit")) {
            AppConfig.unit = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("loyality")) {
            AppConfig.loyality = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("loyality_by_phone")) {
            AppConfig.loyalityByPhone = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("loyality_without_pin")) {
            AppConfig.loyalityWithoutPin = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("time_slots")) {
            AppConfig.timeSlots = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("mooneys")) {
            AppConfig.mooneys = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("sportcar")) {
            AppConfig.sportcar = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("molotok")) {
            AppConfig.molotok = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("stocks_accessories")) {
            AppConfig.stocksAccessories = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("stocks_accessories_as_separate_service")) {
            AppConfig.stocksAccessoriesAsSeparateService = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("used_stocks_as_separate_service")) {
            // Read by AppConfig.isOldCatalogOnly. Setting this true makes that check false even
            // when the old catalog is on and old stocks are off.
            AppConfig.usedStocksAsSeparateService = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("monobrand")) {
            AppConfig.monobrand = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("no_other_brand")) {
            AppConfig.noOtherBrand = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("nlm")) {
            AppConfig.nlm = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("disable_short_names")) {
            AppConfig.disableShortNames = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("choose_city")) {
            AppConfig.chooseCity = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("service_site")) {
            AppConfig.serviceSite = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("service_site_url")) {
            AppConfig.serviceSiteUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("service_site_url_2")) {
            AppConfig.serviceSiteUrl2 = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("repair")) {
            AppConfig.repair = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("mdrive")) {
            AppConfig.mdrive = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("disable_offers_phone")) {
            AppConfig.disableOffersPhone = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("hide_offers_present_icon")) {
            AppConfig.hideOffersPresentIcon = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("fixed_slots_12_15_19")) {
            AppConfig.fixedSlots12_15_19 = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("fixed_slots_13_19")) {
            AppConfig.fixedSlots13_19 = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("fixed_slots_12_15_18")) {
            AppConfig.fixedSlots12_15_18 = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("fixed_slots_13_17")) {
            AppConfig.fixedSlots13_17 = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("show_action_bar_title")) {
            AppConfig.showActionBarTitle = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("brand_icon_size_dp")) {
            // Another integer tag: bad text throws from Integer.parseInt, and no range check stops
            // a zero or negative size.
            AppConfig.brandIconSizeDp = Integer.parseInt(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("hide_dealers_filter")) {
            AppConfig.hideDealersFilter = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("chat_without_dealer")) {
            // The tag name chat_without_dealer differs from the field name isChatWithoutDealer, so
            // a search for one will not find the other.
            AppConfig.isChatWithoutDealer = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("integration_button")) {
            AppConfig.integrationButton = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("integration_button_2")) {
            AppConfig.integrationButton2 = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("kia_magnitka")) {
            AppConfig.kiaMagnitka = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("keyauto")) {
            AppConfig.keyauto = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("audisaratov")) {
            AppConfig.audisaratov = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("baidu")) {
            AppConfig.baidu = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("license")) {
            AppConfig.license = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("trus_all")) {
            AppConfig.trusAll = Boolean.parseBoolean((textBuffer.toString().trim()));
        } else if (localName.equalsIgnoreCase("old_stocks_old")) {
            AppConfig.oldStocksOld = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("borauto")) {
            AppConfig.borauto = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("gas")) {
            AppConfig.gas = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("appstore_link")) {
            AppConfig.appstoreLink = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("custom_site")) {
            AppConfig.customSite = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("custom_site_2")) {
            AppConfig.customSite2 = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("service_items")) {
            // Stored as one trimmed string; this handler neither splits nor checks its contents.
            AppConfig.serviceItems = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("balt")) {
            AppConfig.balt = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("avilon")) {
            AppConfig.avilon = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("not_reviewed_events_indication")) {
            AppConfig.notReviewedEventsIndication = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("motorcar")) {
            AppConfig.motorcar = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("custom_start_date_in_timeslots")) {
            AppConfig.customStartDateInTimeslots = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("phone_prefix")) {
            // Trimming removes any leading or trailing spaces, so a prefix cannot start or end
            // with a space taken from the XML.
            AppConfig.phonePrefix = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("simauto")) {
            AppConfig.simauto = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("old_data_selection")) {
            AppConfig.oldDataSelection = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("change_stock_tabs_order")) {
            AppConfig.changeStockTabsOrder = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("simautojaroslavl")) {
            AppConfig.simautoJaroslavl = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("rolflahta")) {
            AppConfig.rolflahta = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("custom_service")) {
            AppConfig.customService = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("toyota_city")) {
            AppConfig.toyotaCity = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("tolsar")) {
            AppConfig.tolsar = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("must_have_vin_and_reg_number")) {
            AppConfig.mustHaveVinAndRegNumber = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("loyality_fio_as_pin")) {
            AppConfig.loyalityFioAsPin = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("cheshskiy_dom")) {
            AppConfig.cheshskiyDom = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("nevaavtokom")) {
            AppConfig.nevaavtokom = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("hide_transmission")) {
            AppConfig.hideTransmission = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("year_optional")) {
            AppConfig.yearOptional = Boolean.parseBoolean(textBuffer.toString().trim());
        } else if (localName.equalsIgnoreCase("politics_url")) {
            // These two tag names do not follow the field names: politics_url fills
            // limitationsUrl, and agreement_url fills privacyPolicyUrl.
            AppConfig.limitationsUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("agreement_url")) {
            AppConfig.privacyPolicyUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("multigo_url")) {
            // An override replaces the built-in address with whatever text is given, unchecked. An
            // empty element leaves an empty address instead of the default.
            AppConfig.multigoUrl = textBuffer.toString().trim();
        } else if (localName.equalsIgnoreCase("geocode_url")) {
            AppConfig.geocodeUrl = textBuffer.toString().trim();
        }

        // Runs for every closing tag, matched or not, so a misspelled tag is skipped and its text
        // is discarded. Clearing also means a parent's closing tag sees only the text after its
        // last child, never the children's values.
        textBuffer.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Appends instead of assigning, because one text node may arrive in several calls. Needs
        // the buffer created in startDocument.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
    }

    @Override
    public void skippedEntity(String name) throws SAXException {

    }

}
