package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.UserVehicle;

import java.util.List;

/**
 * Stateless two-argument function adapter; a single shared instance is reused, so it must never
 * gain mutable fields.
 */
final class VehicleListAdder implements rx.b.g {
	private static final VehicleListAdder INSTANCE = new VehicleListAdder();

	public static rx.b.g getInstance() {
		return INSTANCE;
	}

	private VehicleListAdder() {
	}

	@Override
	public Object a(Object list, Object userVehicle) {
		return DealerRepository.addVehicleToList((List) list, (UserVehicle) userVehicle);
	}
}
