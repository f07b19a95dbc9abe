/*
 * Extends the gas-station view model with detail fields for the station currently selected in
 * GasStationManager: a website link, the first phone number as text and as a tel link, and a
 * comma-joined services list. It is built from the manager's selected station and its details.
 * Otto bus subscriptions then keep it current: they rebind on station selection and detail
 * loading, reprice on a fuel-type change and recompute distance on a location change.
 */
package com.ralvadex.dm.lib.profile;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import com.ralvadex.dm.lib.BR;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.gasstation.AzsSelectedEvent;
import com.ralvadex.dm.lib.gasstation.FuelTypeChangedEvent;
import com.ralvadex.dm.lib.gasstation.GasStationManager;
import com.ralvadex.dm.lib.gasstation.MultigoHandlerHolder;
import com.ralvadex.dm.lib.roadassist.LocationEvent;
import com.ralvadex.dm.lib.network.multigo.Station;
import com.ralvadex.dm.lib.network.multigo.StationDetail;

import java.util.Date;

public class GasStationProfileViewModel extends GasStationViewModel {
    private Spanned addressHtml;
    private String gasTypeName;
    private String phone;
    private Spanned phoneHtml;
    private String servicesText;

    public GasStationProfileViewModel(GasStationManager stationInfo, Context context) {
        super(context, stationInfo.getSelectedAzs(), stationInfo);
        bindStation(stationInfo.getSelectedAzsDetails());
    }

    @com.squareup.otto.Subscribe
    public void handleSelectAZS(AzsSelectedEvent event) {
        // setStation runs first so that price, distance, rating and listeners match the new
        // station before its details are bound.
        setStation(this.stationInfo.getSelectedAzs());
        bindStation(this.stationInfo.getSelectedAzsDetails());
    }

    @com.squareup.otto.Subscribe
    public void handleFullStationLoad(MultigoHandlerHolder stationDetailHolder) {
        bindStation(this.stationInfo.getSelectedAzsDetails());
    }

    @com.squareup.otto.Subscribe
    public void handleSelectGasType(FuelTypeChangedEvent event) {
        // The field is stored before updatePrice is called, because updatePrice reads it rather
        // than taking a parameter.
        this.fuelTypeId = event.getFuelType();
        updateFuelLabel(this.fuelTypeId);
        updatePrice();
    }

    @com.squareup.otto.Subscribe
    public void handleLocationChange(LocationEvent event) {
        this.location = event.getLocation();
        updateDistance();
    }

    public void bindStation(StationDetail station) {
        if (station != null) {
            if (station.website != null) {
                // The website becomes the text of a link whose target is just "#".
                this.addressHtml = Html.fromHtml(String.format("<a href=\"#\">%s</a>", station.website));
            } else {
                this.addressHtml = Html.fromHtml("");
            }
            if (station.phones == null || station.phones.isEmpty()) {
                this.phone = "";
                this.phoneHtml = Html.fromHtml("");
            } else {
                this.phone = station.phones.get(0);
                this.phoneHtml = Html.fromHtml(String.format("<a href=\"tel:%s\">%s</a>", station.phones.get(0), station.phones.get(0)));
            }
            this.servicesText = "";
            if (!(station.extra == null || station.extra.services == null)) {
                // Ids without a known name are skipped, e.g. services [3, 7, 9] with names only
                // for 3 and 9 give "name3, name9". If none match, the NotAvailableServices string
                // is used.
                for (Integer id : station.extra.services) {
                    if (this.stationInfo.getServiceNames().containsKey(id)) {
                        if (!this.servicesText.isEmpty()) {
                            this.servicesText += ", ";
                        }
                        this.servicesText += this.stationInfo.getServiceNames().get(id);
                    }
                }
            }
            if (this.servicesText.isEmpty()) {
                this.servicesText = this.context.getString(R.string.NotAvailableServices);
            }
        } else {
            // A null detail nulls the two spans and the services text; phone keeps its previous
            // value.
            this.addressHtml = null;
            this.phoneHtml = null;
            this.servicesText = null;
            this.gasTypeName = "";
        }
        // All four properties are signalled on both branches, so bound views refresh either way.
        notifyPropertyChanged(BR.addressHtml);
        notifyPropertyChanged(BR.phoneHtml);
        notifyPropertyChanged(BR.servicesText);
        notifyPropertyChanged(BR.phone);
    }

    public Spanned getAddressHtml() {
        return this.addressHtml;
    }

    public Spanned getPhoneHtml() {
        return this.phoneHtml;
    }

    public int getServicesVisibility() {
        // Returns GONE (8) when the manager has no selected station and VISIBLE (0) otherwise,
        // whatever the services text holds.
        return this.stationInfo.getSelectedAzs() != null ? 0 : 8;
    }

    public String getServicesText() {
        return this.servicesText;
    }

    public String getPhone() {
        return this.phone;
    }

    public static Date getOpenTime(Station station, int dayOfWeek) {
        if (station.extra == null || station.extra.fuelPrices == null) {
            return null;
        }
        // The cast to long comes before the multiplication by 1000, so the product is computed in
        // long arithmetic. A missing key makes get return null and throws NullPointerException.
        return new Date(((long) station.extra.fuelPrices.get(Integer.valueOf(dayOfWeek)).timestamp) * 1000);
    }

    public String getTitle() {
        return this.stationInfo.getSelectedAzsUrl();
    }

    public static void loadImage(ImageView view, String url) {
        com.squareup.picasso.Picasso.with(view.getContext()).load(url).into(view);
    }
}
