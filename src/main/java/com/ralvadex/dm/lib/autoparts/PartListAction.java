/*
 * An RxJava action that stores each emitted list in the given ServiceRepository's serviceListInfos
 * field, replacing the previous list.
 */
package com.ralvadex.dm.lib.autoparts;

import java.util.List;

import rx.functions.Action1;

final class PartListAction implements Action1 {
	private final ServiceRepository presenter;

	private PartListAction(ServiceRepository presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(ServiceRepository presenter) {
		return new PartListAction(presenter);
	}

	public void call(Object list) {
		this.presenter.serviceListInfos = (List) list;
	}
}
