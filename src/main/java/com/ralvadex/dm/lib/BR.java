/*
 * Gives each binding variable and observable property name the integer id that view models raise
 * in change notifications and that bindings match against.
 */
package com.ralvadex.dm.lib;

/**
 * Data-binding ids, as the data-binding compiler generates them per app: layout variables and
 * observable view-model properties. View models pass a property id to notifyPropertyChanged, and
 * the bindings in lib/databinding compare that id against fixed numbers, so each value here is the
 * number its binding reads. Where two view models expose the same binding slot under different
 * names (CarProfile.vin and the VIN of the auto-parts request, GasStationViewModel.priceSummary and
 * GasStationProfileViewModel's name) the names share the number. Properties that no binding reads
 * get numbers above those the bindings use; the adapter properties must stay there, because the
 * bindings call the create...Adapter methods that notify them, and an observed id would rebind
 * without end.
 */
public class BR {
    /**
     * Id 0 is the library's catch-all: a change notified under it makes a binding re-read every
     * property instead of one.
     */
    public static final int _all = 0;
    public static final int serviceItem = 1;
    public static final int hasRequestId = 3;
    public static final int autoViewModel = 9;
    /**
     * Shares 9 with autoViewModel, so a binding listening for id 9 reacts to either name, and
     * convertBrIdToString may report either name for 9.
     */
    public static final int formViewModel = 9;
    public static final int chatMessage = 10;
    public static final int chatListener = 11;
    public static final int comment = 12;
    public static final int ctcNumber = 13;
    public static final int vehicleTitle = 18;
    public static final int partsDescription = 20;
    public static final int newRequest = 21;
    public static final int distanceText = 23;
    public static final int yearVisibility = 29;
    public static final int date = 30;
    public static final int fuelLabel = 31;
    public static final int canEditVin = 36;
    public static final int lastDealerVisitText = 37;
    public static final int rating = 38;
    public static final int selectedVisibility = 39;
    public static final int answer = 42;
    public static final int mileageText = 43;
    public static final int lastMileageUpdateText = 44;
    public static final int autoPartsViewModel = 46;
    /**
     * Shares 46 with autoPartsViewModel; renumbering one without the other splits a binding slot
     * that both view models fill.
     */
    public static final int stationViewModel = 46;
    public static final int priceSummary = 50;
    public static final int detailsClickListener = 51;
    public static final int routeClickListener = 52;
    public static final int startupDateText = 53;
    public static final int phoneHtml = 54;
    public static final int priceText = 57;
    public static final int ratingText = 58;
    public static final int regNumber = 59;
    public static final int numberLabel = 60;
    public static final int canSelectDealer = 62;
    public static final int canSelectCar = 64;
    public static final int activeRequest = 65;
    public static final int servicesText = 69;
    public static final int clickHandler = 70;
    public static final int item = 71;
    /**
     * Shares 71 with item, under the same rule as the other shared numbers.
     */
    public static final int station = 71;
    public static final int stateText = 72;
    public static final int hasRequest = 73;
    public static final int addressHtml = 74;
    public static final int dealerName = 80;
    public static final int vehicleEditable = 83;
    public static final int vin = 84;
    public static final int vinLabel = 85;
    public static final int engineVisibility = 87;
    /**
     * The numbers are not contiguous; gaps such as 2 and 4 to 8 do no harm, since only exact
     * equality with the numbers in the bindings matters.
     */
    public static final int brandAdapter = 93;
    public static final int distanceKm = 94;
    public static final int engineAdapter = 95;
    public static final int modelAdapter = 96;
    public static final int phone = 97;
    public static final int ratingStars = 98;
    public static final int request = 99;
    public static final int transmissionAdapter = 100;
    public static final int unsavedChanges = 101;
    public static final int yearAdapter = 102;
}
