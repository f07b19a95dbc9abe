/*
 * Runnable that binds a RoadAssistanceActivity and an EditText at creation. Each time it runs, it
 * passes both to RoadAssistanceActivity.access$4600.
 */
package com.ralvadex.dm.lib;

import android.widget.EditText;

final class RoadAssistanceEditTextRunnable2 implements Runnable {
	private final RoadAssistanceActivity activity;
	private final EditText text;

	private RoadAssistanceEditTextRunnable2(final RoadAssistanceActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public static Runnable create(final RoadAssistanceActivity activity, final EditText text) {
		return new RoadAssistanceEditTextRunnable2(activity, text);
	}

	@Override
	public void run() {
		// The same activity and EditText are used on every run, because they are fixed when the
		// instance is created.
		RoadAssistanceActivity.access$4600(this.activity, this.text);
	}
}
