/*
 * An empty BaseError subclass whose type alone tells it apart from other events.
 */
package com.ralvadex.dm.lib.presenter.vehicle;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class BrandChangedEvent extends BaseError {
}
