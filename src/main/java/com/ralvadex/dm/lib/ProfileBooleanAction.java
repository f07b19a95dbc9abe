/*
 * RxJava Action1 that casts each emitted item to Boolean and passes it, with the ProfileActivity
 * given to create, to ProfileActivity.access$4600.
 */
package com.ralvadex.dm.lib;

import rx.functions.Action1;

final class ProfileBooleanAction implements Action1 {
	private final ProfileActivity activity;

	private ProfileBooleanAction(final ProfileActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(final ProfileActivity activity) {
		return new ProfileBooleanAction(activity);
	}

	@Override
	public void call(final Object o) {
		ProfileActivity.access$4600(this.activity, (Boolean) o);
	}
}
