/*
 * Click listener that passes the clicked View, with the RoadAssistanceActivity given to create, to
 * RoadAssistanceActivity.access$2900. The numbered RoadAssistanceClickListener classes differ only
 * in the method they call.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class RoadAssistanceClickListener implements View.OnClickListener {
	private final RoadAssistanceActivity activity;

	private RoadAssistanceClickListener(final RoadAssistanceActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(final RoadAssistanceActivity activity) {
		return new RoadAssistanceClickListener(activity);
	}

	@Override
	public void onClick(final View view) {
		RoadAssistanceActivity.access$2900(this.activity, view);
	}
}
