package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

/**
 * Posted after the vehicle list is replaced, reloaded or shrunk.
 */
public class VehiclesChangedEvent extends BaseError {
}
