/*
 * An RxJava Func1 that holds a ServiceRepository along with a number, a dealer, a VIN and a photo
 * list. On each call it passes them, with the incoming Observable, to the static
 * ServiceRepository.loadParts and returns that call's result.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class LoadPartsFunc implements Func1 {

	private final ServiceRepository presenter;
	private final int number;
	private final Dealer dealer;
	private final String vin;
	private final List photos;

	private LoadPartsFunc(
			ServiceRepository presenter,
			int number,
			Dealer dealer,
			String vin,
			List photos) {
		this.presenter = presenter;
		this.number = number;
		this.dealer = dealer;
		this.vin = vin;
		this.photos = photos;
	}

	public static Func1 create(
			ServiceRepository presenter,
			int number,
			Dealer dealer,
			String vin,
			List photos) {
		return new LoadPartsFunc(presenter, number, dealer, vin, photos);
	}

	/**
	 * The argument is cast to Observable, so any other input fails with a ClassCastException.
	 */
	public Object call(Object observable) {
		return ServiceRepository.loadParts(this.presenter, this.number, this.dealer, this.vin, this.photos, (Observable) observable);
	}
}
