/*
 * Shared two-argument RxJava function, usable with combining operators, that casts its inputs to a
 * List and a UserVehicle and returns DealerRepository.filterByVehicleBrand of both.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.domain.UserVehicle;

import java.util.List;

final class VehicleListAdder implements rx.functions.Func2 {
	private static final VehicleListAdder INSTANCE = new VehicleListAdder();

	public static rx.functions.Func2 getInstance() {
		return INSTANCE;
	}

	private VehicleListAdder() {
	}

	@Override
	public Object call(Object list, Object userVehicle) {
		return DealerRepository.filterByVehicleBrand((List) list, (UserVehicle) userVehicle);
	}
}
