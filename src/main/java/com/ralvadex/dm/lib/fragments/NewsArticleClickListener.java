/*
 * Turns a click on the bound view into a call to the article fragment's onArticleRead, with the
 * clicked view.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class NewsArticleClickListener implements View.OnClickListener {

	private final NewsArticleFragment fragment;

	private NewsArticleClickListener(NewsArticleFragment fragment) {
		this.fragment = fragment;
	}

	public static View.OnClickListener of(NewsArticleFragment fragment) {
		return new NewsArticleClickListener(fragment);
	}

	@Override
	public void onClick(View v) {
		fragment.onArticleRead(v);
	}

}
