/*
 * Bundles a dealer, a car, a VIN and a description for an auto-parts chat.
 */
package com.ralvadex.dm.lib.domain.chat;

import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.UserVehicle;

import java.io.Serializable;

public class AutoPartsChatDto implements Serializable {
	public Dealer dealer;
	public UserVehicle car;
	public String vin;
	public String desc;
	/**
	 * The constructor does not set this flag, so it starts false.
	 */
	public boolean unmodifiable = false;

	public AutoPartsChatDto(Dealer dealer, UserVehicle car, String vin, String desc) {
		this.dealer = dealer;
		this.car = car;
		// Stored as passed, apart from car.vin.
		this.vin = vin;
		this.desc = desc;
	}
}
