/*
 * Data-binding OnItemSelected adapter that forwards each selection from an AdapterView to
 * CarProfile.onThirdItemSelected for the presenter given to create. It passes on the adapter view,
 * item view, position and row id unchanged.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;
import android.widget.AdapterView;

final class ThirdItemSelectedListener implements android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected {
    private final CarProfile presenter;

    private ThirdItemSelectedListener(CarProfile presenter) {
        this.presenter = presenter;
    }

    public static android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected create(CarProfile presenter) {
        return new ThirdItemSelectedListener(presenter);
    }

    @Override // android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected
    public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        CarProfile.onThirdItemSelected(this.presenter, adapterView, view, i, j);
    }
}
