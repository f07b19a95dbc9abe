/*
 * An RxJava Func1 used in submitRequest's flatMap. It ignores the value from the vehicle step and
 * returns the API call that creates the AutoPartsRequest built when submitRequest ran, using the
 * presenter's api client.
 */
package com.ralvadex.dm.lib.autoparts.request;

import com.ralvadex.dm.lib.domain.AutoPartsRequest;

import rx.Observable;
import rx.functions.Func1;

final class CreateRequestFunc implements Func1<Object, Observable<AutoPartsRequest>> {
	private final AutoPartsRequestPresenter presenter;
	private final AutoPartsRequest request;

	private CreateRequestFunc(AutoPartsRequestPresenter presenter, AutoPartsRequest request) {
		this.presenter = presenter;
		this.request = request;
	}

	public static Func1 create(AutoPartsRequestPresenter presenter, AutoPartsRequest request) {
		return new CreateRequestFunc(presenter, request);
	}

	public Observable<AutoPartsRequest> call(Object value) {
		return this.presenter.api.getApi().createAutoPartsRequest(this.request);
	}
}
