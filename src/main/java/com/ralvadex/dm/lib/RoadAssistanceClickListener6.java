/*
 * Click listener that passes the clicked View, with the RoadAssistanceActivity captured by create,
 * to RoadAssistanceActivity.access$3100. Nothing else happens on click.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class RoadAssistanceClickListener6 implements View.OnClickListener {
	private final RoadAssistanceActivity activity;

	private RoadAssistanceClickListener6(final RoadAssistanceActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(final RoadAssistanceActivity activity) {
		return new RoadAssistanceClickListener6(activity);
	}

	@Override
	public void onClick(final View view) {
		RoadAssistanceActivity.access$3100(this.activity, view);
	}
}
