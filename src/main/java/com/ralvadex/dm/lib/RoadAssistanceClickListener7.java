/*
 * Click listener that passes the clicked View, with the RoadAssistanceActivity captured by create,
 * to RoadAssistanceActivity.access$3200. Nothing else happens on click.
 */
package com.ralvadex.dm.lib;

import android.view.View;

final class RoadAssistanceClickListener7 implements View.OnClickListener {
	private final RoadAssistanceActivity activity;

	private RoadAssistanceClickListener7(final RoadAssistanceActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(final RoadAssistanceActivity activity) {
		return new RoadAssistanceClickListener7(activity);
	}

	@Override
	public void onClick(final View view) {
		RoadAssistanceActivity.access$3200(this.activity, view);
	}
}
