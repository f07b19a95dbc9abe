/*
 * Runnable that binds a RoadAssistanceActivity and an EditText at creation. Each time it runs, it
 * passes both to RoadAssistanceActivity.access$4500.
 */
package com.ralvadex.dm.lib;

import android.widget.EditText;

final class RoadAssistanceEditTextRunnable implements Runnable {
	private final RoadAssistanceActivity activity;
	private final EditText text;

	private RoadAssistanceEditTextRunnable(final RoadAssistanceActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public static Runnable create(final RoadAssistanceActivity activity, final EditText text) {
		return new RoadAssistanceEditTextRunnable(activity, text);
	}

	@Override
	public void run() {
		// The same activity and EditText are used on every run, because they are fixed when the
		// instance is created.
		RoadAssistanceActivity.access$4500(this.activity, this.text);
	}
}
