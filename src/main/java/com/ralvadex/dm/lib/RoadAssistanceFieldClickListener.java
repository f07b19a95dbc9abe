/*
 * Click listener bound to a RoadAssistanceActivity and one EditText. On click it passes both, plus
 * the clicked View, to RoadAssistanceActivity.access$3700, so one class serves any field by
 * creating one instance per EditText.
 */
package com.ralvadex.dm.lib;

import android.view.View;
import android.widget.EditText;

final class RoadAssistanceFieldClickListener implements View.OnClickListener {
	private final RoadAssistanceActivity activity;
	private final EditText text;

	private RoadAssistanceFieldClickListener(final RoadAssistanceActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	public static View.OnClickListener create(final RoadAssistanceActivity activity, final EditText text) {
		return new RoadAssistanceFieldClickListener(activity, text);
	}

	@Override
	public void onClick(final View view) {
		RoadAssistanceActivity.access$3700(this.activity, this.text, view);
	}
}
