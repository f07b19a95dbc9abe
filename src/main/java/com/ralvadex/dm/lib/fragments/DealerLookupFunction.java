/*
 * Rx mapping step that turns the loaded dealer list into an observable of one dealer: the first
 * dealer when no id was requested, otherwise the result of ListLookupFunction.
 */
package com.ralvadex.dm.lib.fragments;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

final class DealerLookupFunction implements rx.functions.Func1 {
	private final DealerInfoFragment fragment;
	private final String dealerId;

	private DealerLookupFunction(DealerInfoFragment fragment, String dealerId) {
		this.fragment = fragment;
		this.dealerId = dealerId;
	}

	public static rx.functions.Func1 create(DealerInfoFragment fragment, String dealerId) {
		return new DealerLookupFunction(fragment, dealerId);
	}

	@Override
	public Object call(Object value) {
		List<Dealer> dealers = (List<Dealer>) value;
		// With a null id and an empty list, get(0) throws, and Rx passes that to the subscriber as
		// an error.
		return dealerId == null ? rx.Observable.just(dealers.get(0)) : rx.Observable.just(dealers)
				.map(ListLookupFunction.create(fragment, dealerId));
	}
}
