/*
 * Turns each settled camera position into a station load for the area around it. It stores an
 * inner box and the zoom in the fragment; the fragment's camera filter compares the next settled
 * position against them, so panning inside the box or zooming by 1 or less loads nothing.
 */
package com.ralvadex.dm.lib.fragments;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import rx.functions.Action1;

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
		// Reading the corners and the centre from the same visible region gives one consistent
		// box. For example, a south latitude of 10, a centre of 12 and a north latitude of 14
		// become 11 and 13.
		LatLng southwestCamera = fragment.map.getProjection().getVisibleRegion().latLngBounds.southwest;
		LatLng northeastCamera = fragment.map.getProjection().getVisibleRegion().latLngBounds.northeast;
		LatLng mapCenter = fragment.map.getProjection().getVisibleRegion().latLngBounds.getCenter();
		// visible bounds shrunk halfway towards the center
		fragment.visibleBounds = new LatLngBounds(
			new LatLng(
				(southwestCamera.latitude + mapCenter.latitude) / 2.0,
				(southwestCamera.longitude + mapCenter.longitude) / 2.0),
			new LatLng(
				(northeastCamera.latitude + mapCenter.latitude) / 2.0,
				(northeastCamera.longitude + mapCenter.longitude) / 2.0));
		fragment.lastZoom = position.zoom;
		// The request uses the camera target and the shrunk box, not the full visible region.
		fragment.stationsModel.loadAzsInArea(position.target, fragment.visibleBounds);
	}
}
