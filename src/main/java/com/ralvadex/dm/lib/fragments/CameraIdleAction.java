package com.ralvadex.dm.lib.fragments;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import rx.functions.Action1;

/**
 * Runs after a qualifying camera move. It stores the shrunk bounds and the zoom used by the reload
 * filter, then loads the stations for that area.
 */
final class CameraIdleAction implements Action1<CameraPosition> {

	private final GasStationsMapFragment fragment;

	private CameraIdleAction(GasStationsMapFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1 of(GasStationsMapFragment fragment) {
		return new CameraIdleAction(fragment);
	}

	@Override
	public void call(CameraPosition position) {
		LatLng southwestCamera = fragment.map.d().a().e.a;
		LatLng northeastCamera = fragment.map.d().a().e.b;
		LatLng mapCenter = fragment.map.d().a().e.getCenter();
		// visible bounds shrunk halfway towards the center
		fragment.visibleBounds = new LatLngBounds(
			new LatLng(
				(southwestCamera.a + mapCenter.a) / 2.0,
				(southwestCamera.b + mapCenter.b) / 2.0),
			new LatLng(
				(northeastCamera.a + mapCenter.a) / 2.0,
				(northeastCamera.b + mapCenter.b) / 2.0));
		fragment.lastZoom = position.b;
		fragment.stationsModel.loadAzsInArea(position.a, fragment.visibleBounds);
	}
}
