/*
 * Editor-action listener that captures a RoadAssistanceActivity and an EditText. It forwards them,
 * along with the TextView, action code and KeyEvent it receives, to
 * RoadAssistanceActivity.access$3500.
 */
package com.ralvadex.dm.lib;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class RoadAssistanceEditorActionListener implements TextView.OnEditorActionListener {
	private final RoadAssistanceActivity activity;
	private final EditText text;

	private RoadAssistanceEditorActionListener(final RoadAssistanceActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public static TextView.OnEditorActionListener create(final RoadAssistanceActivity activity, final EditText text) {
		return new RoadAssistanceEditorActionListener(activity, text);
	}

	@Override
	public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
		// The boolean is returned unchanged, and under Android's contract true marks the editor
		// action as consumed. The KeyEvent may be null when the action did not come from a key
		// press.
		return RoadAssistanceActivity.access$3500(this.activity, this.text, textView, n, keyEvent);
	}
}
