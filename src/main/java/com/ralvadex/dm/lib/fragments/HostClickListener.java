/*
 * Routes a view click to AdvancedStockAccessoriesSearchFragment.access$3800 together with the host
 * fragment given to create, so each instance serves exactly one host.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class HostClickListener implements View.OnClickListener {
	private final AdvancedStockAccessoriesSearchFragment host;

	private HostClickListener(AdvancedStockAccessoriesSearchFragment host) {
		this.host = host;
	}

	public static View.OnClickListener create(AdvancedStockAccessoriesSearchFragment host) {
		return new HostClickListener(host);
	}

	@Override
	public void onClick(View view) {
		AdvancedStockAccessoriesSearchFragment.access$3800(host, view);
	}
}
