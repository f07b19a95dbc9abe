package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

/**
 * Bus event type with no payload.
 */
public class VehicleUpdatedEvent extends BaseError {
}
