/*
 * View click listener that calls GasStationViewModel.onDetailsClick with the view model and
 * station fixed when it was created. Both fields are final, so the listener keeps targeting that
 * station even if the view model later shows another.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

import com.ralvadex.dm.lib.network.multigo.Station;

final class DetailsClickListener implements View.OnClickListener {
    private final GasStationViewModel presenter;
    private final Station station;

    private DetailsClickListener(GasStationViewModel presenter, Station station) {
        this.presenter = presenter;
        this.station = station;
    }

    public static View.OnClickListener create(GasStationViewModel presenter, Station station) {
        return new DetailsClickListener(presenter, station);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GasStationViewModel.onDetailsClick(this.presenter, this.station, view);
    }
}
