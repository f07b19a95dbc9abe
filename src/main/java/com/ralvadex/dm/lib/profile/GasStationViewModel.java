/*
 * Holds the display state of one gas station for data binding: fuel label, price, distance from
 * the user, rating, summary line, selection marker and route and details click handlers.
 * setStation recomputes all of these from the station and from the fuel type and location taken
 * from GasStationManager at construction. Each update method raises property changes for the
 * fields it writes. Subclasses call the protected update methods directly when only the fuel type
 * or location changes.
 */
package com.ralvadex.dm.lib.profile;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.gasstation.GasStationManager;
import com.ralvadex.dm.lib.network.multigo.Station;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.text.DecimalFormat;

public class GasStationViewModel extends SubscriptionViewModel {
    protected static final DecimalFormat distanceFormat = new DecimalFormat("#.#");
    protected static final DecimalFormat priceFormat = new DecimalFormat("#.##");
    protected Context context;
    protected String distanceText;
    protected double distanceKm;
    protected int fuelTypeId;
    protected String gasTypeLabel;
    protected Location location;
    protected com.google.android.gms.maps.GoogleMap map;
    protected Float rating;
    protected int ratingStars;
    protected String ratingText;
    protected String priceText;
    protected String priceSummary;
    protected float price;
    protected boolean selected;
    protected View.OnClickListener detailsClickListener;
    protected View.OnClickListener routeClickListener;
    protected GasStationManager stationInfo;
    private Station station;

    /**
     * Great-circle distance in kilometres on a sphere of radius 6371 km, using the haversine
     * formula. Example: two points 0.01° of latitude apart give about 1.11 km.
     */
    private static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double R = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = (Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d)) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2.0d) * Math.sin(dLon / 2.0d));
        return R * (2.0d * Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a)));
    }

    public static String formatPrice(float price) {
        // A price of zero means there is no price and shows " - ". Otherwise the price is shown
        // with two decimals and the "р." suffix, e.g. 52.3 becomes 52.30, using the default
        // locale's decimal separator.
        return price == 0.0f ? " - " : String.format("%.2f р.", Float.valueOf(price));
    }

    public static float priceForFuel(Station station, int fuelType) {
        // Returns 0 when the station, its extra data, its price map or the fuel entry is missing,
        // and formatPrice then shows that as a dash.
        if (station == null || station.extra == null || station.extra.fuelPrices == null || !station.extra.fuelPrices.containsKey(Integer.valueOf(fuelType))) {
            return 0.0f;
        }
        return station.extra.fuelPrices.get(Integer.valueOf(fuelType)).value;
    }

    public GasStationViewModel(Context context, Station station, GasStationManager stationInfo) {
        this.context = context;
        this.stationInfo = stationInfo;
        // Location and fuel type are copied from the manager before setStation is called, because
        // the update methods it calls read these fields.
        this.location = stationInfo.getLocation();
        this.fuelTypeId = stationInfo.getFuelType();
        setStation(station);
    }

    public void setMap(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
    }

    public void setStation(Station newStation) {
        this.station = newStation;
        // The update methods run even for a null station and reset the displayed values. Selection
        // and listeners change only for a non-null station, so otherwise the previous listeners
        // stay bound.
        updateFuelLabel(this.fuelTypeId);
        updatePrice();
        updateDistance();
        updateRating();
        updatePriceSummary();
        if (newStation != null) {
            // Uses equals, so a separate Station object that is equal to the manager's selected
            // one still marks this row as selected.
            setSelected(newStation.equals(this.stationInfo.getSelectedAzs()));
            this.routeClickListener = RouteClickListener.create(this, newStation);
            notifyPropertyChanged(BR.routeClickListener);
            this.detailsClickListener = DetailsClickListener.create(this, newStation);
            notifyPropertyChanged(BR.detailsClickListener);
        }
    }

    // Logs the route request and opens a route to the station.
    static void onRouteClick(GasStationViewModel viewModel, Station station, View view) {
        AnalyticsLogger.logEvent("GasStationProfileRoute");
        DealerUtils.openMapNavigation(viewModel.context, station.getPosition());
    }

    // Moves the map camera to the station, if a map is attached.
    static void onDetailsClick(GasStationViewModel viewModel, Station station, View view) {
        if (viewModel.map != null) {
            viewModel.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(station.getPosition()));
        }
    }

    protected void updatePriceSummary() {
        if (this.station != null) {
            // Builds "<fuel name> <station name>" from getFuelName applied to the station's brand,
            // followed by the station's name.
            this.priceSummary = String.format("%s %s", this.stationInfo.getFuelName(this.station.brand), this.station.name);
        } else {
            this.priceSummary = null;
        }
        notifyPropertyChanged(BR.priceSummary);
    }

    protected void updateFuelLabel(int fuelType) {
        // Appends a colon to the fuel label, e.g. a label X becomes "X:".
        this.gasTypeLabel = String.format("%s:", GasStationManager.getFuelLabel(fuelType, this.context));
        notifyPropertyChanged(BR.fuelLabel);
    }

    protected void updatePrice() {
        this.price = priceForFuel(this.station, this.fuelTypeId);
        this.priceText = formatPrice(this.price);
        notifyPropertyChanged(BR.priceText);
    }

    protected void updateDistance() {
        // Without a location or a station, the text is cleared and the method returns before
        // distanceKm changes or any property change is raised.
        if (this.location == null || this.station == null) {
            this.distanceText = "";
            return;
        }
        this.distanceKm = haversineDistance(this.station.latitude, this.station.longitude, this.location.getLatitude(), this.location.getLongitude());
        // At 1 km or more the value shows at most one decimal, e.g. 2.34 km becomes 2.3 plus the
        // km unit. Below 1 km it is truncated to whole metres, e.g. 0.4567 km becomes 456 plus the
        // metre unit.
        if (this.distanceKm >= 1.0d) {
            this.distanceText = distanceFormat.format(this.distanceKm) + " " + this.context.getString(R.string.Units_Distance_Km);
        } else {
            this.distanceText = String.valueOf((int) (this.distanceKm * 1000.0d)) + " " + this.context.getString(R.string.Units_Distance_M);
        }
        notifyPropertyChanged(BR.distanceText);
        notifyPropertyChanged(BR.distanceKm);
    }

    protected void updateRating() {
        // A missing rating shows "0/5" with no stars and stores -1 in rating.
        if (this.station == null || this.station.rating == null) {
            this.ratingText = String.format("%d/5", 0);
            this.ratingStars = 0;
            this.rating = Float.valueOf(-1.0f);
        } else {
            // Stars are the rounded rating, e.g. 3.6 gives 4 and "4/5", while rating keeps the
            // unrounded value.
            this.ratingStars = Math.round(this.station.rating.floatValue());
            this.ratingText = String.format("%d/5", Integer.valueOf(this.ratingStars));
            this.rating = this.station.rating;
        }
        notifyPropertyChanged(BR.ratingStars);
        notifyPropertyChanged(BR.ratingText);
        notifyPropertyChanged(BR.rating);
    }

    public String getPriceSummary() {
        return this.priceSummary;
    }

    public String getFuelLabel() {
        return this.gasTypeLabel;
    }

    public String getPriceText() {
        return this.priceText;
    }

    public String getDistanceText() {
        return this.distanceText;
    }

    public String getRatingText() {
        return this.ratingText;
    }

    public int getRatingStars() {
        return this.ratingStars;
    }

    public int getRatingVisibility() {
        // Uses INVISIBLE (4) rather than GONE so the space stays reserved in the layout.
        return (this.ratingText == null || this.ratingText.isEmpty()) ? 4 : 0;
    }

    public int getLocationVisibility() {
        return this.location == null ? 4 : 0;
    }

    public int getSelectedVisibility() {
        return this.selected ? 0 : 4;
    }

    public View.OnClickListener getRouteClickListener() {
        return this.routeClickListener;
    }

    public View.OnClickListener getDetailsClickListener() {
        return this.detailsClickListener;
    }

    public Float getRating() {
        return this.rating;
    }

    public double getDistanceKm() {
        return this.distanceKm;
    }

    public float getPrice() {
        return this.price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selectedVisibility);
    }

    public Station getStation() {
        return this.station;
    }
}
