/*
 * An empty BaseError subclass that VehicleManager.setVehicle posts on the bus each time the saved
 * vehicle is replaced.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class VehicleChangedEvent extends BaseError {

}
