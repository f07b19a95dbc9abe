/*
 * Binds a GasStationViewModel to a list row that includes a nested FuelStationItemBinding. The
 * station is passed down as the nested binding's item, and its selectedVisibility shows or hides
 * contentView. Invalidation and pending-binding checks also cover the nested binding, and each
 * pass ends by running the nested one so both stay in step.
 */
package com.ralvadex.dm.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.profile.GasStationViewModel;

public class GasStationsListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots in total; the included fuel_station_item layout sits under root index 0 and
        // fills slot 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"fuel_station_item"}, new int[]{2},
                new int[]{R.layout.fuel_station_item});
        sViewsWithIds = null;
    }

    public final View contentView;
    public final FuelStationItemBinding fuelStationItem;
    private final LinearLayout listContainer;
    private GasStationViewModel station;
    private long mDirtyFlags = -1L;

    public GasStationsListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the nested binding and 1 for the station.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentView = (View) bindings[1];
        this.contentView.setTag(null);
        this.fuelStationItem = (FuelStationItemBinding) bindings[2];
        // Ties the nested binding to this one as its container.
        setContainedBinding(this.fuelStationItem);
        this.listContainer = (LinearLayout) bindings[0];
        this.listContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // The nested binding is reset too, so a full refresh redraws the included row as well.
        this.fuelStationItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts, so the row reports itself stale until
        // both are bound.
        if (fuelStationItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (46 == variableId) {
            setStationViewModel((GasStationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStationViewModel(GasStationViewModel station) {
        // Registers the station on local field 1, the slot onStationChanged handles.
        updateRegistration(1, station);
        this.station = station;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFuelItemChanged((FuelStationItemBinding) object, fieldId);
            case 1:
                return onStationChanged((GasStationViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x1, which neither 0xe nor 0xa contains, so the pass it schedules updates no view here
     * and only runs executeBindingsOn for the nested binding.
     */
    private boolean onFuelItemChanged(FuelStationItemBinding FuelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onStationChanged(GasStationViewModel station, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int selectedVisibility = 0;
        GasStationViewModel station = this.station;

        if ((dirtyFlags & 0xeL) != 0) {

            if (station != null) {
                selectedVisibility = station.getSelectedVisibility();
            }
        }

        // 0xa covers a new or wholly changed station (0x2) and a full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            this.fuelStationItem.setItem(station);
        }

        if ((dirtyFlags & 0xeL) != 0) {
            this.contentView.setVisibility(selectedVisibility);
        }

        // Runs the nested binding's pending updates now, in the same pass, rather than waiting for
        // its own scheduled frame.
        executeBindingsOn(fuelStationItem);

    }

    public static GasStationsListBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_gas_stations_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GasStationsListBinding(bindingComponent, view);
    }

}
