/*
 * A shared touch listener that holds no fragment state and hands each view and event to
 * NewsArticleFragment.access$3500. It returns that method's boolean, which tells Android whether
 * the touch was consumed.
 */
package com.ralvadex.dm.lib.fragments;

import android.view.MotionEvent;
import android.view.View;

final class NewsArticleTouchListener implements View.OnTouchListener {
	private final static NewsArticleTouchListener instance = new NewsArticleTouchListener();

	private NewsArticleTouchListener() {
	}

	public static View.OnTouchListener getInstance() {
		return instance;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return NewsArticleFragment.access$3500(view, event);
	}
}
