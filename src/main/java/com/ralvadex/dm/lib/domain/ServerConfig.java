/*
 * Groups the app's server settings in one serializable object. It carries base addresses, keys for
 * social and analytics services, the default emergency phone and the currency. It also holds
 * layout sizes and aspect ratios as doubles, colours as ints, limits such as the maximum comment
 * length and page size, and boolean flags that turn features on or off. Per-request-kind settings
 * sit in a nested ServiceSettings. The fields carry no SerializedName annotations, so any Gson
 * mapping would use the field names as they are written.
 */
package com.ralvadex.dm.lib.domain;

import java.io.Serializable;

public class ServerConfig implements Serializable {

	public String baseApiUrl;
	public String baseSiteUrl;
	public String twConsumerKey;
	public String twConsumerSecret;
	public String vkontakteAppId;
	public String facebookSuffix;
	public String juryUrl;
	public String flurryApiKey;
	public String mixpanelToken;
	public String yamapsApiKey;
	public String googleTrackingId;
	public String appStoreLink;
	public String defaultEmergencyPhone;
	public String odnoklassnikiAppId;
	public String odnoklassnikiPublicKey;
	public String odnoklassnikiSecretKey;
	public String currency;
	public String serverApiKey;
	public double userCarCellHeight;
	public double ratioCarList;
	public double ratioCarWideScreen;
	public double ratioNewsList;
	public double ratioNewsWideScreen;
	/**
	 * Colours are stored as ints.
	 */
	public int buttonColor;
	public int tabbarItemDefaultColor;
	public int tabbarItemBlueColor;
	public int defaultBlueColor;
	public int generalColor;
	public int warningColor;
	public int errorColor;
	public int maxCommentLength;
	public double rationDc;
	public double rationDcList;
	/**
	 * Number of items to request at once.
	 */
	public int numberOfItemsToFetch;
	public double carCardImageWidth;
	public double carCardImageHeight;
	public double carPickerCellHeight;
	public boolean commentsAvailable;
	public boolean likesAvailable;
	public boolean socialNetworksAvailable;
	public boolean phonebookAvailable;
	public boolean calendarAvailable;
	public boolean jobticketsAvailable;
	public int viewsCountToShowRateAlert;
	public boolean logWithFlurry;
	public boolean logWithGAI;
	public boolean canSelectPhoneInMasters;
	public boolean techHidePriceScreen;
	public boolean mastersRateAvailable;
    public boolean showCloseButtonOnFirstRun;
    public double minimumFutureTimeForRequests;
    public boolean singleDealerNetwork;
    public boolean unauthOrderStatusAvailable;
    public boolean loyalityProgramAvailable;
    public boolean promoCodeRegistrationAvailable;
    public boolean questionAnswerAvailable;
    /**
     * Per-request-kind settings, such as the photo count for each kind of request.
     */
    public ServiceSettings requestsSettings;
    public boolean testdriveDealerBeforeCar;
    public boolean professionalEdition;		
    /**
     * The only field given an explicit default; all others start at Java's zero, false or null.
     */
    public boolean searchDealersByBodyShopEnabled = false;
}
