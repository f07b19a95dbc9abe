package com.ralvadex.dm.lib.profile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Adapts the single-method selection callback to CarProfile, forwarding every argument unchanged
 * to its first selection handler.
 */
final class FirstItemSelectedListener implements android.a.a.a_2.a_3 {
    private final CarProfile presenter;

    private FirstItemSelectedListener(CarProfile presenter) {
        this.presenter = presenter;
    }

    public static android.a.a.a_2.a_3 create(CarProfile presenter) {
        return new FirstItemSelectedListener(presenter);
    }

    @Override // android.a.a.a_2.a_3
    public void a(AdapterView adapterView, View view, int i, long j) {
        CarProfile.onFirstItemSelected(this.presenter, adapterView, view, i, j);
    }
}
