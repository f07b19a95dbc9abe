/*
 * An RxJava action, used in refresh's doOnNext, that hands each emitted AutoPartsRequest to
 * AutoPartsRequestPresenter.applyRequest so it is copied into that presenter's state.
 */
package com.ralvadex.dm.lib.autoparts.request;

import com.ralvadex.dm.lib.domain.AutoPartsRequest;

import rx.functions.Action1;

final class ApplyRequestAction implements Action1 {
	private final AutoPartsRequestPresenter presenter;

	private ApplyRequestAction(AutoPartsRequestPresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(AutoPartsRequestPresenter presenter) {
		return new ApplyRequestAction(presenter);
	}

	public void call(Object request) {
		AutoPartsRequestPresenter.applyRequest(this.presenter, (AutoPartsRequest) request);
	}
}
