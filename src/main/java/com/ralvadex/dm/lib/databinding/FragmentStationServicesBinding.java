/*
 * Binds a gas station view model's services text to a single text view. setStation registers the
 * station as the one observed object and marks it dirty. A change to the whole station, or to its
 * property 69, also marks it dirty. executeBindings then reads getServicesText and writes it to
 * textServices. Every bit, including the one from invalidateAll, falls under the single mask 0x7,
 * so any pending change rewrites the text.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.profile.GasStationProfileViewModel;

public class FragmentStationServicesBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView textServices;
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 means the station was replaced or all its properties changed, 0x2 means property
     * 69 changed, and 0x4 means full invalidation. The field starts at -1 until the constructor
     * sets it to 0x4.
     */
    private long dirtyFlags = -1L;
    private GasStationProfileViewModel station;

    public FragmentStationServicesBinding(DataBindingComponent bindingComponent, View view) {
        // One observed slot, slot 0, which holds the station.
        super(bindingComponent, view, 1);
        // Both views, the root and the text, are found by binding tag, and their tags are cleared
        // below.
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.textServices = (TextView) bindings[1];
        this.textServices.setTag(null);

        setRootTag(view);

        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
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
        boolean variableSet = true;
        // Only variable id 71 is accepted; other ids return false, and a value of the wrong type
        // throws at the cast.
        if (71 == variableId) {
            setStation((GasStationProfileViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setStation(GasStationProfileViewModel station) {
        // Switches observation to the new station before storing it, so events from the old
        // station no longer arrive.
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

    private boolean onChangeStation(GasStationProfileViewModel station, int fieldId) {
        // Field id 0 and property 69 set different bits, but both lie inside 0x7 and cause the
        // same text refresh; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a change during binding sets a
            // fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        GasStationProfileViewModel station = this.station;
        java.lang.String stationServicesText = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (station != null) {
                // With a null station the text stays null, and null is what is passed to setText.
                stationServicesText = station.getServicesText();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.textServices, stationServicesText);
        }
    }

    public static FragmentStationServicesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentStationServicesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag.
        if (!"layout/fragment_station_services_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStationServicesBinding(bindingComponent, view);
    }
}
