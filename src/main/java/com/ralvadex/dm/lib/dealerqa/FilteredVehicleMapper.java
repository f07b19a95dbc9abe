/*
 * Maps a whole emitted List, rather than single items, through DealerRepository.filterDealerList.
 * It uses vehicle and dealer lists, sold and expired inclusion flags, a query and a sort
 * direction, all fixed when the mapper is created.
 */
package com.ralvadex.dm.lib.dealerqa;

import java.util.List;

import rx.functions.Func1;

final class FilteredVehicleMapper implements Func1 {
	private final List vehicles;
	private final List dealers;
	private final boolean includeSold;
	private final boolean includeExpired;
	private final String query;
	private final boolean ascending;

	public static Func1 create(List vehicles, List dealers, boolean includeSold, boolean includeExpired, String query, boolean ascending) {
		return new FilteredVehicleMapper(vehicles, dealers, includeSold, includeExpired, query, ascending);
	}

	private FilteredVehicleMapper(List vehicles, List dealers, boolean includeSold, boolean includeExpired, String query, boolean ascending) {
		this.vehicles = vehicles;
		this.dealers = dealers;
		this.includeSold = includeSold;
		this.includeExpired = includeExpired;
		this.query = query;
		this.ascending = ascending;
	}

	@Override
	public Object call(Object list) {
		return DealerRepository.filterDealerList(vehicles, dealers, includeSold, includeExpired, query, ascending, (List) list);
	}
}
