/*
 * Wraps a CarProfile as a data-binding OnItemSelected callback. Each selection, with its adapter
 * view, item view, position and id, goes to CarProfile.handleSecondItemSelected. The constructor
 * is private, so create is the only way to build one.
 */
package com.ralvadex.dm.lib.profile;

import android.databinding.adapters.AdapterViewBindingAdapter;
import android.view.View;
import android.widget.AdapterView;

final class SecondItemSelectListener implements AdapterViewBindingAdapter.OnItemSelected {
    private final CarProfile carProfile;

    private SecondItemSelectListener(CarProfile carProfile) {
        this.carProfile = carProfile;
    }

    public static AdapterViewBindingAdapter.OnItemSelected create(CarProfile carProfile) {
        return new SecondItemSelectListener(carProfile);
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        CarProfile.handleSecondItemSelected(carProfile, adapterView, view, i, l);
    }
}
