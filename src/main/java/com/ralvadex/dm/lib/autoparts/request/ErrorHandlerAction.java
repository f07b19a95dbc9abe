/*
 * An RxJava error action, attached by submitRequest with doOnError, that passes a failed vehicle
 * submission to onVehicleSubmitError, which posts a VehicleUpdatedEvent.
 */
package com.ralvadex.dm.lib.autoparts.request;

import rx.functions.Action1;

final class ErrorHandlerAction implements Action1<Throwable> {
	private final AutoPartsRequestPresenter presenter;

	private ErrorHandlerAction(AutoPartsRequestPresenter presenter) {
		this.presenter = presenter;
	}

	public static Action1 create(AutoPartsRequestPresenter presenter) {
		return new ErrorHandlerAction(presenter);
	}

	public void call(Throwable error) {
		AutoPartsRequestPresenter.onVehicleSubmitError(this.presenter, error);
	}
}
