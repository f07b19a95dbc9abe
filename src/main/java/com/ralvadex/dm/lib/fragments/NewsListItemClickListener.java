/*
 * Adapts AdapterView item clicks for one NewsListFragment by passing the parent, view, position
 * and id to NewsListFragment.access$2900, which opens the tapped row.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;
import android.widget.AdapterView;

final class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	private final NewsListFragment fragment;

	private NewsListItemClickListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	public static AdapterView.OnItemClickListener create(NewsListFragment fragment) {
		return new NewsListItemClickListener(fragment);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		NewsListFragment.access$2900(fragment, parent, view, position, id);
	}
}
