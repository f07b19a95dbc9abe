/*
 * Captures vehicle and dealer lists, two inclusion flags, a query string and a sort direction when
 * it is built. For each emitted Dealer it then returns DealerRepository.matchesFilter, called with
 * all six captured values plus that dealer.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.Dealer;

import java.util.List;

import rx.functions.Func1;

final class DealerFilter implements Func1 {
	private final List vehicles;
	private final List dealers;
	private final boolean includeSold;
	private final boolean includeExpired;
	private final String query;
	private final boolean ascending;

	public static Func1 create(List vehicles, List dealers, boolean includeSold, boolean includeExpired, String query, boolean ascending) {
		return new DealerFilter(vehicles, dealers, includeSold, includeExpired, query, ascending);
	}

	private DealerFilter(List vehicles, List dealers, boolean includeSold, boolean includeExpired, String query, boolean ascending) {
		this.vehicles = vehicles;
		this.dealers = dealers;
		this.includeSold = includeSold;
		this.includeExpired = includeExpired;
		this.query = query;
		this.ascending = ascending;
	}

	@Override
	public Object call(Object dealer) {
		return DealerRepository.matchesFilter(vehicles, dealers, includeSold, includeExpired, query, ascending, (Dealer) dealer);
	}
}
