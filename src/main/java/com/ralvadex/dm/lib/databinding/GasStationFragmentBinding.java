/*
 * Binds a gas station profile screen, held in a ScrollView, to a GasStationProfileViewModel. It
 * sets an image, a star rating, five texts (three of them Spanned or plain from HTML-named
 * getters) and two visibilities. Each observed property owns one dirty bit, so a single property
 * notice rereads one getter and updates one view. A new model, a whole-object notice or
 * invalidateAll refreshes everything. Views looked up by id, such as the tab layout and pager, are
 * reached through fields, and executeBindings does not touch them.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.profile.GasStationProfileViewModel;
import com.ralvadex.dm.lib.ui.FiveStarRatingView;
import com.ralvadex.dm.lib.ui.RoundedImageView;
import com.ralvadex.dm.lib.ui.WrapContentViewPager;

public class GasStationFragmentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These four views are found by resource id at indices 9 to 12 instead of by binding tag,
        // which is why the constructor clears no tag on them.
        sViewsWithIds.put(R.id.station_route_button, 9);
        sViewsWithIds.put(R.id.station_prices_container, 10);
        sViewsWithIds.put(R.id.station_options_tabs, 11);
        sViewsWithIds.put(R.id.station_options, 12);
    }

    public final RoundedImageView logoImage;

    public final TextView nameText;

    public final TextView phoneText;

    public final TextView descriptionText;

    public final WrapContentViewPager pager;

    public final TabLayout tabLayout;

    public final FiveStarRatingView ratingView;

    public final LinearLayout optionsContainer;

    public final LinearLayout pricesContainer;

    public final TextView statusText;

    public final LinearLayout routeContainer;

    public final TextView distanceText;
    private final ScrollView scrollView;
    private GasStationProfileViewModel station;
    /**
     * Bit 0x1 marks a new or wholly changed station, 0x2 to 0x200 one property each (see
     * onChangeStation), and 0x400 an invalidateAll. 0x7ff is all eleven bits.
     */
    private long dirtyFlags = -1l;

    public GasStationFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Thirteen slots: the ScrollView root at 0, tagged views at 1 to 8, and the id-mapped
        // views at 9 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);

        this.logoImage = (RoundedImageView) bindings[1];
        this.logoImage.setTag(null);

        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        this.ratingView = (FiveStarRatingView) bindings[4];
        this.ratingView.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.phoneText = (TextView) bindings[5];
        this.phoneText.setTag(null);
        this.pager = (WrapContentViewPager) bindings[12];
        this.tabLayout = (TabLayout) bindings[11];
        this.optionsContainer = (LinearLayout) bindings[8];
        this.optionsContainer.setTag(null);
        this.pricesContainer = (LinearLayout) bindings[10];
        this.statusText = (TextView) bindings[6];
        this.statusText.setTag(null);
        this.routeContainer = (LinearLayout) bindings[9];
        this.distanceText = (TextView) bindings[7];
        this.distanceText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x400, which every mask in executeBindings includes, so each of the nine
            // bindings runs on the next pass.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 71:
                // Only variable id 71 is handled. Other ids return false, and a value of another
                // type fails the cast.
                setStation((GasStationProfileViewModel) variable);
                return true;
        }
        return false;
    }

    public void setStation(GasStationProfileViewModel station) {
        // Registering the station as local field 0 routes its property notices into
        // onChangeStation.
        updateRegistration(0, station);
        this.station = station;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStation((GasStationProfileViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each known property id sets one bit: 0 sets 0x1 (all views), 7 sets 0x2 (logo from
     * getTitle), 50 sets 0x4 (nameText), 54 sets 0x8 (descriptionText), 38 sets 0x10 (rating
     * stars), 23 sets 0x20 (phoneText text), 34 sets 0x40 (phoneText visibility), 58 sets 0x80
     * (statusText text), 35 sets 0x100 (statusText visibility) and 74 sets 0x200 (distanceText).
     * Any other id returns false and nothing is redrawn.
     */
    private boolean onChangeStation(GasStationProfileViewModel station, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 54) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and reset under the lock, so notices that arrive during the pass
        // mark new bits and lead to a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GasStationProfileViewModel station = this.station;
        // These defaults reach the views when station is null: null texts and image value, rating
        // 0, and visibility 0 (View.VISIBLE) for phoneText and statusText.
        String linkGetPhoneLabel = null;
        Spanned timeHtmlGetPhoneHtml = null;
        int isFavouritePhoneVisibility = 0;
        String priceHtmlLink = null;
        int timePhoneVisibility = 0;
        int priceHtmlRating = 0;
        String nameItem = null;
        Spanned telephoneGetAddressHtml = null;
        String priceHtmlGetStatusText = null;

        // Example: a notice with id 38 sets 0x10. Among the inner masks only 0x411 contains that
        // bit, so getRatingStars alone is read and setRating alone is called.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x403L) != 0) {

                if (station != null) {
                    // read station.title
                    priceHtmlLink = station.getTitle();
                }
            }

            if ((dirtyFlags & 0x421L) != 0) {

                if (station != null) {
                    // read station.distanceText
                    linkGetPhoneLabel = station.getDistanceText();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {

                if (station != null) {
                    // read station.locationVisibility
                    isFavouritePhoneVisibility = station.getLocationVisibility();
                }
            }
            if ((dirtyFlags & 0x409L) != 0) {

                if (station != null) {
                    // read station.phoneHtml
                    timeHtmlGetPhoneHtml = station.getPhoneHtml();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {

                if (station != null) {
                    // read station.ratingVisibility
                    timePhoneVisibility = station.getRatingVisibility();
                }
            }
            if ((dirtyFlags & 0x411L) != 0) {

                if (station != null) {
                    // read station.ratingStars
                    priceHtmlRating = station.getRatingStars();
                }
            }
            if ((dirtyFlags & 0x405L) != 0) {

                if (station != null) {
                    // read station.priceSummary
                    nameItem = station.getPriceSummary();
                }
            }
            if ((dirtyFlags & 0x601L) != 0) {

                if (station != null) {
                    // read station.addressHtml
                    telephoneGetAddressHtml = station.getAddressHtml();
                }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                if (station != null) {
                    // read station.ratingText
                    priceHtmlGetStatusText = station.getRatingText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x403L) != 0) {
            // The logo is loaded from the station's title value through a static helper on the
            // view model, so loading and null handling happen there.
            GasStationProfileViewModel.loadImage(this.logoImage, priceHtmlLink);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, nameItem);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            // setText takes any CharSequence, so the Spanned phone value keeps its spans.
            TextViewBindingAdapter.setText(this.descriptionText, timeHtmlGetPhoneHtml);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            // ratingView gets the int from getRatingStars directly, or 0 when station is null.
            this.ratingView.setRating(priceHtmlRating);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            // phoneText shows the distance text and takes its visibility from
            // getLocationVisibility. distanceText, at index 7, shows the address instead.
            TextViewBindingAdapter.setText(this.phoneText, linkGetPhoneLabel);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            this.phoneText.setVisibility(isFavouritePhoneVisibility);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            // statusText pairs getRatingText with getRatingVisibility on two separate bits, so
            // either can update alone.
            TextViewBindingAdapter.setText(this.statusText, priceHtmlGetStatusText);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            this.statusText.setVisibility(timePhoneVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.distanceText, telephoneGetAddressHtml);
        }
    }

    public static GasStationFragmentBinding bindDefault(View view) {
        // Uses the app-wide default component held by DataBindingUtil, which is null if none was
        // ever set.
        return GasStationFragmentBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GasStationFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout has a different tag and is rejected here before any
        // field is cast.
        if (!"layout/gas_station_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GasStationFragmentBinding(bindingComponent, view);
    }
}
