/*
 * Passes each station through unchanged after calling getPosition, which loadStations runs on the
 * computation thread. The returned position is discarded.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.network.multigo.Station;

import rx.functions.Func1;

final class LatLngMapperFunc implements Func1<Station, Station> {

	private static final LatLngMapperFunc INSTANCE = new LatLngMapperFunc();

	private LatLngMapperFunc() {
	}

	public static Func1<Station, Station> get() {
		return INSTANCE;
	}

	@Override
	public Station call(Station s) {
		s.getPosition();
		return s;
	}
}
