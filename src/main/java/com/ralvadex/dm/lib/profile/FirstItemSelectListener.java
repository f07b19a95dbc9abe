/*
 * Wraps a CarProfile as a data-binding OnItemSelected callback. Each selection is forwarded with
 * its adapter view, item view, position and id to CarProfile.handleFirstItemSelected. The
 * constructor is private, so create is the only entry point.
 */
package com.ralvadex.dm.lib.profile;

import android.databinding.adapters.AdapterViewBindingAdapter;
import android.view.View;
import android.widget.AdapterView;

final class FirstItemSelectListener implements AdapterViewBindingAdapter.OnItemSelected {
    private final CarProfile carProfile;

    private FirstItemSelectListener(CarProfile carProfile) {
        this.carProfile = carProfile;
    }

    public static AdapterViewBindingAdapter.OnItemSelected create(CarProfile carProfile) {
        return new FirstItemSelectListener(carProfile);
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        CarProfile.handleFirstItemSelected(carProfile, adapterView, view, i, l);
    }
}
