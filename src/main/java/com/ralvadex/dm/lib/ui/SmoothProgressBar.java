/*
 * A horizontal-style ProgressBar locked to indeterminate mode in every constructor.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin indeterminate bar shown above a list while it loads; it is always indeterminate, so callers
 * only show and hide it.
 */
public class SmoothProgressBar extends ProgressBar {

	public SmoothProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style is the default attribute, so XML attributes still apply over it.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
		// This constructor uses the caller's defStyle instead of the horizontal style.
		super(context, attrs, defStyle);
		setIndeterminate(true);
	}
}
