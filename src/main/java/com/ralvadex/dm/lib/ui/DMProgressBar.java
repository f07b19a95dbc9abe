/*
 * Indeterminate progress wheel that adds nothing to ProgressBar.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's indeterminate progress wheel, shown on a screen while its data loads (the service
 * registration screen while it loads a booking).
 */
public class DMProgressBar extends ProgressBar {

	/**
	 * The constructors only pass through, which lets the view be built in code or inflated from
	 * XML with attributes and a style.
	 */
	public DMProgressBar(Context context) {
		super(context);
	}

	public DMProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DMProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
