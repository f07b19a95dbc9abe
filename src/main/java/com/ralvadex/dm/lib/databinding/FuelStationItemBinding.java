/*
 * Binds one fuel station list row to a GasStationViewModel, filling five text views, two
 * visibilities and two click listeners. Each observed property has its own dirty bit. A notice
 * about one property rereads only that getter and updates only its view, while setting the model
 * or a whole-object notice refreshes everything. The flow is setItem or onChangeItem marking bits,
 * then requestRebind, then executeBindings testing one mask per view.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.profile.GasStationViewModel;

public class FuelStationItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView brandText;

    public final LinearLayout containerLayout;

    public final TextView titleText;

    public final TextView nameText;

    public final TextView addressText;

    public final LinearLayout actionLayout;

    public final TextView fuelPriceText;
    private GasStationViewModel item;
    private final RelativeLayout rootLayout;
    /**
     * Eleven bits: 0x1 for a new or wholly changed item, 0x2 to 0x200 for single properties (see
     * onChangeItem), and 0x400 for invalidateAll. 0x7ff covers them all.
     */
    private long dirtyFlags = -1l;

    public FuelStationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Eight views are mapped by tag: the RelativeLayout root at index 0 and the rest at
        // indices 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.containerLayout = (LinearLayout) bindings[2];
        this.containerLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.addressText = (TextView) bindings[6];
        this.addressText.setTag(null);
        this.fuelPriceText = (TextView) bindings[4];
        this.fuelPriceText.setTag(null);
        this.actionLayout = (LinearLayout) bindings[7];
        this.actionLayout.setTag(null);
        this.brandText = (TextView) bindings[1];
        this.brandText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is part of every view's mask in executeBindings, so invalidation refreshes all
            // nine bindings.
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
                setItem((GasStationViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(GasStationViewModel item) {
        // Registering as local field 0 makes each property notice from the item reach
        // onFieldChange case 0.
        updateRegistration(0, item);
        this.item = item;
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
                return onChangeItem((GasStationViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each property notice to one dirty bit: 0 to 0x1 (everything), 50 to 0x2 (brandText), 51
     * to 0x4 (container click), 34 to 0x8 (titleText visibility), 23 to 0x10 (titleText text), 58
     * to 0x20 (fuelPriceText text), 35 to 0x40 (its visibility), 31 to 0x80 (nameText), 57 to
     * 0x100 (addressText), 52 to 0x200 (action click). Unknown ids return false and change
     * nothing.
     */
    private boolean onChangeItem(GasStationViewModel item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 57) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 52) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GasStationViewModel item = this.item;
        // With a null item the views get these defaults: null texts, no click listeners, and
        // visibility 0, which is View.VISIBLE.
        String distanceTextItem = null;
        View.OnClickListener detailsClickListenerItem = null;
        int ratingVisibilityItem = 0;
        String fuelPriceTextItem = null;
        int locationVisibilityItem = 0;
        View.OnClickListener routeClickListenerItem = null;
        String titleTextItem = null;
        String nameTextItem = null;
        String ratingTextViewModelGetRatingText = null;

        // Skips all getters when no bit is set. Each inner mask is one property bit plus 0x1 and
        // 0x400, so a full change or an invalidation reads every getter.
        if ((dirtyFlags & 0x7ffL) != 0) {

            if ((dirtyFlags & 0x481L) != 0) {
                if (item != null) {
                    nameTextItem = item.getFuelLabel();
                }
            }
            if ((dirtyFlags & 0x411L) != 0) {
                if (item != null) {
                    distanceTextItem = item.getDistanceText();
                }
            }
            if ((dirtyFlags & 0x405L) != 0) {
                if (item != null) {
                    detailsClickListenerItem = item.getDetailsClickListener();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                if (item != null) {
                    ratingVisibilityItem = item.getRatingVisibility();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                if (item != null) {
                    fuelPriceTextItem = item.getPriceText();
                }
            }
            if ((dirtyFlags & 0x409L) != 0) {
                if (item != null) {
                    locationVisibilityItem = item.getLocationVisibility();
                }
            }
            if ((dirtyFlags & 0x601L) != 0) {
                if (item != null) {
                    routeClickListenerItem = item.getRouteClickListener();
                }
            }
            if ((dirtyFlags & 0x403L) != 0) {
                if (item != null) {
                    titleTextItem = item.getPriceSummary();
                }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                if (item != null) {
                    ratingTextViewModelGetRatingText = item.getRatingText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x405L) != 0) {
            this.containerLayout.setOnClickListener(detailsClickListenerItem);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            // titleText takes two bindings, visibility from bit 0x8 and text from bit 0x10, so
            // either can change without the other.
            this.titleText.setVisibility(locationVisibilityItem);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, distanceTextItem);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameTextItem);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, fuelPriceTextItem);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            // fuelPriceText shows the rating text, while the value from getPriceText goes to
            // addressText.
            TextViewBindingAdapter.setText(this.fuelPriceText, ratingTextViewModelGetRatingText);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            this.fuelPriceText.setVisibility(ratingVisibilityItem);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.actionLayout.setOnClickListener(routeClickListenerItem);
        }
        if ((dirtyFlags & 0x403L) != 0) {
            TextViewBindingAdapter.setText(this.brandText, titleTextItem);
        }
    }

    public static FuelStationItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, so a view from another layout is
        // rejected before any cast.
        if (!"layout/fuel_station_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FuelStationItemBinding(bindingComponent, view);
    }
}
