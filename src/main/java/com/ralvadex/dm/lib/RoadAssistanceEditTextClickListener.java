/*
 * Click listener that holds an EditText rather than an activity. On click it passes that EditText
 * and the clicked View to the static RoadAssistanceActivity.access$3600.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.EditText;

final class RoadAssistanceEditTextClickListener implements View.OnClickListener {
	private final EditText text;

	private RoadAssistanceEditTextClickListener(final EditText text) {
		this.text = text;
	}

	public static View.OnClickListener create(final EditText text) {
		return new RoadAssistanceEditTextClickListener(text);
	}

	@Override
	public void onClick(final View view) {
		RoadAssistanceActivity.access$3600(this.text, view);
	}
}
