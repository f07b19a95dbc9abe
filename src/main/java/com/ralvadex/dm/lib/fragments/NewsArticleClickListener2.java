/*
 * Forwards a view click to NewsArticleFragment.access$3400 together with the fragment given to
 * create, so each instance is tied to one article fragment.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.View;

final class NewsArticleClickListener2 implements View.OnClickListener {
	private final NewsArticleFragment fragment;

	private NewsArticleClickListener2(NewsArticleFragment fragment) {
		this.fragment = fragment;
	}

	public static View.OnClickListener create(NewsArticleFragment fragment) {
		return new NewsArticleClickListener2(fragment);
	}

	@Override
	public void onClick(View view) {
		NewsArticleFragment.access$3400(fragment, view);
	}
}
