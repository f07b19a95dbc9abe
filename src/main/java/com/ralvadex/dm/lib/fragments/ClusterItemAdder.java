/*
 * Adds stations to the fragment's cluster manager one at a time. Each item triggers a re-cluster,
 * so markers appear as the stations arrive on the main thread.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.network.multigo.Station;

import rx.functions.Action1;

final class ClusterItemAdder implements Action1<Station> {

	private final GasStationsMapFragment fragment;

	private ClusterItemAdder(GasStationsMapFragment fragment) {
		this.fragment = fragment;
	}

	public static Action1<Station> of(GasStationsMapFragment fragment) {
		return new ClusterItemAdder(fragment);
	}

	@Override
	public void call(Station s) {
		fragment.clusterManager.addItem(s);
		fragment.clusterManager.cluster();
	}
}
