/*
 * Binds a gas station view model to the map screen. The station is passed on to a nested fuel
 * station item binding, and the station's services visibility is applied to the stations panel.
 * The constructor resolves 12 views, then invalidates everything so the first pass binds. The
 * root, the stations panel and the nested binding are found by tag, and the rest through the id
 * table. setStation, and change callbacks from the station or the nested binding, set bits in
 * dirtyFlags and request a rebind. executeBindings takes and clears the bits under the lock,
 * updates only the targets they touch, then runs the nested binding.
 */
package com.ralvadex.dm.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.profile.GasStationProfileViewModel;

public class FragmentGasStationsMapBinding extends ViewDataBinding {

    /**
     * One included layout sits inside the view at index 1 (stationsPanel), with its binding at
     * index 2. It is sized to the 12 view slots passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds;
    public final FuelStationItemBinding includedBinding;
    public final LinearLayout gasStationTypeChooser;
    public final RelativeLayout gasStationsDetails;
    public final ImageView gasStationsFilterDeleteImage;
    public final LinearLayout gasStationsFilterLayout;
    public final TextView gasStationsFilterText;
    public final HorizontalScrollView gasTypeChooserRoot;

    public final FrameLayout locationButtonMargin;
    private final RelativeLayout rootLayout;
    public final FloatingActionButton myLocationButton;
    public final LinearLayout stationsPanel;
    public final FrameLayout stationsMap;
    /**
     * Bits: 0x1 means the station was replaced or all its properties changed, 0x2 means the nested
     * binding changed, 0x4 means station property 40 changed, and 0x8 means full invalidation. The
     * field starts at -1 until the constructor sets it to 0x8.
     */
    private long dirtyFlags = -1L;
    private GasStationProfileViewModel station;

    public FragmentGasStationsMapBinding(DataBindingComponent bindingComponent, View view) {
        // Two observed slots: slot 0 is the station set in setStation, and onFieldChange handles
        // slot 1 as the nested binding.
        super(bindingComponent, view, 2);
        Object[] bindings = mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.includedBinding = (FuelStationItemBinding) bindings[2];
        // Makes the nested binding send its rebind requests through this binding.
        setContainedBinding(this.includedBinding);
        this.gasStationTypeChooser = (LinearLayout) bindings[5];
        this.gasStationsDetails = (RelativeLayout) bindings[9];
        this.gasStationsFilterDeleteImage = (ImageView) bindings[7];
        this.gasStationsFilterLayout = (LinearLayout) bindings[6];
        this.gasStationsFilterText = (TextView) bindings[8];
        this.gasTypeChooserRoot = (HorizontalScrollView) bindings[4];


        this.locationButtonMargin = (FrameLayout) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Views found by binding tag have the tag cleared once they are resolved.
        this.rootLayout.setTag(null);

        this.myLocationButton = (FloatingActionButton) bindings[10];
        this.stationsPanel = (LinearLayout) bindings[1];
        this.stationsPanel.setTag(null);

        this.stationsMap = (FrameLayout) bindings[3];


        setRootTag(view);

        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x8, which both masks in executeBindings include; the
            // nested binding is invalidated as well.
            dirtyFlags = 8L;
        }

        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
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
        // Moves slot 0 observation from the old station to the new one before the field is stored.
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
            case 1:
                return onChangeIncludedBinding((FuelStationItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStation(GasStationProfileViewModel station, int fieldId) {
        // Field id 0 gets the same bit as replacing the station. Property 40 gets 0x4, which only
        // the visibility mask 0xd covers, so it updates the panel but does not pass the station to
        // the nested binding again.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludedBinding(FuelStationItemBinding includedBinding, int fieldId) {
        // Bit 0x2 is in neither mask, so a nested change leads only to executeBindingsOn at the
        // end.
        if (fieldId == 0) {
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
        // Snapshots and clears the flags under the lock, so changes made during binding set fresh
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        GasStationProfileViewModel station = this.station;
        // The default 0 equals View.VISIBLE, so a null station leaves the panel shown.
        int stationServicesVisibility = 0;

        // Mask 0xd is 0x1|0x4|0x8. Example: a change to property 40 alone leaves the flags at 0x4.
        // Then 0x4 & 0xd is 0x4, so visibility is read and applied, while 0x4 & 0x9 is 0, so
        // setItem is skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            if (station != null) {
                stationServicesVisibility = station.getServicesVisibility();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null station is passed through to the nested binding as null.
            this.includedBinding.setItem(station);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.stationsPanel.setVisibility(stationServicesVisibility);
        }

        // Runs the nested binding after its item has been set above.
        executeBindingsOn(includedBinding);
    }

    public static FragmentGasStationsMapBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGasStationsMapBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root view carries this layout's tag.
        if (!"layout/fragment_gas_stations_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGasStationsMapBinding(bindingComponent, view);
    }

    static {
        sIncludes.setIncludes(1,
                new String[]{"fuel_station_item"},
                new int[]{2},
                new int[]{R.layout.fuel_station_item});
        sViewsWithIds = new SparseIntArray();
        // Ids come from two R classes, and the lookup uses their values. Indexes start at 3
        // because 0 to 2 are found by tag.
        sViewsWithIds.put(com.ralvadex.dm.kmr.R.id.stations_map, 3);
        sViewsWithIds.put(R.id.gas_type_chooser_root, 4);
        sViewsWithIds.put(R.id.gas_station_type_chooser, 5);
        sViewsWithIds.put(com.ralvadex.dm.kmr.R.id.gas_stations_filter_layout, 6);
        sViewsWithIds.put(com.ralvadex.dm.kmr.R.id.gas_stations_filter_delete_image, 7);
        sViewsWithIds.put(com.ralvadex.dm.kmr.R.id.gas_stations_filter_text, 8);
        sViewsWithIds.put(R.id.gas_stations_details, 9);
        sViewsWithIds.put(R.id.my_location_button, 10);
        sViewsWithIds.put(R.id.location_button_margin, 11);
    }
}
