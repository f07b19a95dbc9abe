/*
 * View click listener that calls GasStationViewModel.onRouteClick with the view model and station
 * fixed at creation. GasStationViewModel.setStation builds a new one each time it receives a
 * non-null station.
 */
package com.ralvadex.dm.lib.profile;

import android.view.View;

import com.ralvadex.dm.lib.network.multigo.Station;

final class RouteClickListener implements View.OnClickListener {
    private final GasStationViewModel presenter;
    private final Station station;

    private RouteClickListener(GasStationViewModel presenter, Station station) {
        this.presenter = presenter;
        this.station = station;
    }

    public static View.OnClickListener create(GasStationViewModel presenter, Station station) {
        return new RouteClickListener(presenter, station);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GasStationViewModel.onRouteClick(this.presenter, this.station, view);
    }
}
