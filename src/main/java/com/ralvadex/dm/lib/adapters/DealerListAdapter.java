/*
 * Feeds a ListView of dealers grouped under one-letter headers, and re-sorts the dealers by
 * distance once a location arrives. setDealers builds two lists from the same Dealer objects:
 * dealers, and items, which puts a String header before each new starting letter. A
 * LocationProvider started in the constructor calls back into recalculateDistances, which writes
 * each dealer's distance and re-sorts only dealers, while items keeps its name order.
 * showDealersOnly switches getCount and getItem between the two lists. With pinFirst, the first
 * dealer passed in stays at index 0 of both lists through every sort.
 */
package com.ralvadex.dm.lib.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.LocationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DealerListAdapter extends BaseAdapter {

    /**
     * Dealers with a String letter header in front of each group; getCount and getItem use this
     * list unless showDealersOnly is set.
     */
    protected List<Object> items = null;

    /**
     * The very list passed to setDealers, sorted and changed in place, and later re-sorted by
     * distance.
     */
    protected List<Dealer> dealers = null;

    protected boolean showDealersOnly = false;

    /**
     * Last location given to recalculateDistances; it stays null until the first fix, which is
     * what updateLocation checks.
     */
    protected Location location = null;

    protected Context context;

    protected boolean pinFirst = false;

    /**
     * One tinted drawable, shared by every dealer card this adapter builds.
     */
    private Drawable specialsIcon;

    /**
     * aDealers may be null, which leaves both lists null so getCount returns 0. locationListener
     * is already set here, because field initializers run before the constructor body.
     */
    public DealerListAdapter(final Context aContext, final List<Dealer> aDealers, boolean _pinFirst) {
        context = aContext;
        pinFirst = _pinFirst;
        if (aDealers != null) {
            setDealers(aDealers);
        }

        // The provider is not kept in a field. If a result arrives while the lists are still null,
        // only the location is stored.
        final LocationProvider provider = new LocationProvider();
        provider.start(aContext, locationListener);

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // drawables loaded from the same resource.
        specialsIcon = aContext.getResources().getDrawable(R.drawable.specials_count).mutate();
        specialsIcon.setColorFilter(aContext.getResources().getColor(R.color.special_text_color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Every dealer name must be non-empty, because its first character becomes the header.
     * Example: once the dealers sort as Alfa, audi, BMW, items becomes "A", Alfa, audi, "B", BMW;
     * a pinned dealer then goes in front of "A" with no header of its own.
     */
    protected void setDealers(final List<Dealer> aDealers) {
        Dealer dealerWithAction = null;

        // the pinned first dealer is kept out of sorting and put back on top
        if (pinFirst && aDealers.size() > 0) {
            dealerWithAction = aDealers.get(0);
            // This also changes the caller's list, since dealers refers to that same list.
            aDealers.remove(0);
        }

        dealers = aDealers;

        Collections.sort(dealers, Dealer.lessThanComparatorByNameCaseInsensitive());
        items = new ArrayList<Object>();
        String prevStartingLetter = null;
        for (int i = 0; i < dealers.size(); i++) {
            final Dealer dealer = dealers.get(i);

            // Upper-casing lets names that differ only in case share one header.
            final String currentStartingLetter = dealer.name.substring(0, 1).toUpperCase();
            if (!currentStartingLetter.equals(prevStartingLetter)) {
                prevStartingLetter = currentStartingLetter;
                items.add(prevStartingLetter);
            }

            items.add(dealer);
        }

        if (pinFirst && dealerWithAction != null) {
            // The pinned dealer is added to both lists, so index 0 is the pinned dealer in either
            // mode.
            dealers.add(0, dealerWithAction);
            items.add(0, dealerWithAction);
        }

    }

    @Override
    public View getView(final int aPosition, final View aConvertView, final ViewGroup aParent) {
        View result;

        final Object item = getItem(aPosition);

        if (item instanceof Dealer) {
            final Dealer dealer = (Dealer) item;

            result = LayoutInflater.from(context).inflate(R.layout.item_dealer_card_simple, aParent, false);

            DealerUtils.bindDealerItem(context, result, dealer, AppConfig.densityFactorXxhdpi);

            final ImageView specialsView = (ImageView) result.findViewById(R.id.ItemDealer_CountIcon);
            specialsView.setImageDrawable(specialsIcon);
        } else {
            if (aConvertView == null || aConvertView.findViewById(R.id.ItemDealer_Header) == null) {
                result = LayoutInflater.from(context).inflate(R.layout.item_dealer_header_list, aParent, false);
            } else {
                result = aConvertView;
            }

            final TextView headerTextView = (TextView) result.findViewById(R.id.ItemDealer_Header);
            headerTextView.setText((String) item);

            // Headers collapse when only dealers are shown.
            result.setVisibility(showDealersOnly ? View.GONE : View.VISIBLE);
        }

        return result;
    }

    @Override
    public int getCount() {
        // Zero until setDealers has run.
        return dealers != null && items != null ? (showDealersOnly ? dealers.size() : items.size()) : 0;
    }

    @Override
    public Object getItem(final int aPosition) {
        return dealers != null && items != null ? (showDealersOnly ? dealers.get(aPosition) : items.get(aPosition))
                : null;
    }

    @Override
    public long getItemId(final int aPosition) {
        return aPosition;
    }

    @Override
    public boolean isEnabled(final int aPosition) {
        // Letter headers are not clickable; only dealer rows are.
        return (getItem(aPosition) instanceof Dealer);
    }

    public void setShowDealersOnly(final boolean aValue) {
        showDealersOnly = aValue;
        notifyDataSetChanged();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Applies the given location only while none is set, so it never replaces a fix already
     * received.
     */
    public void updateLocation(final Location aLocation) {
        if (location == null) {
            recalculateDistances(aLocation);
        }
    }

    LocationProvider.LocationListener locationListener = new LocationProvider.LocationListener() {

        @Override
        public void onLocationResult(Location aLocation) {
            recalculateDistances(aLocation);
        }
    };

    /**
     * Distances are stored on the Dealer objects, which both lists share. A dealer with no
     * address, or with a latitude or longitude of exactly 0, gets Integer.MAX_VALUE as its
     * distance.
     */
    private void recalculateDistances(final Location aLocation) {
        location = aLocation;

        if (items != null && dealers != null) {
            for (Object o : items) {
                if (o instanceof Dealer) {
                    final Dealer dealer = (Dealer) o;

                    if (dealer.address != null && dealer.address.lat != 0 && dealer.address.lon != 0) {
                        dealer.distance = AppUtils.distanceMeters(dealer, location);
                    } else {
                        dealer.distance = Integer.MAX_VALUE;
                    }
                }
            }

            for (Object o : dealers) {
                if (o instanceof Dealer) {
                    final Dealer dealer = (Dealer) o;

                    if (dealer.address != null && dealer.address.lat != 0 && dealer.address.lon != 0) {
                        dealer.distance = AppUtils.distanceMeters(dealer, location);
                    } else {
                        dealer.distance = Integer.MAX_VALUE;
                    }
                }
            }

            // As in setDealers, the pinned dealer is held out of the sort and put back at index 0.
            Dealer dealerWithAction = null;
            if (pinFirst && dealers.size() > 0) {
                dealerWithAction = dealers.get(0);
                dealers.remove(0);
            }

            // Only dealers is re-sorted. items keeps its letter grouping, so the distance order
            // shows only when showDealersOnly is set.
            Collections.sort(dealers, Dealer.lessThanComparatorByDistance());

            if (pinFirst && dealerWithAction != null) {
                dealers.add(0, dealerWithAction);
            }

            notifyDataSetChanged();
        }
    }
}
