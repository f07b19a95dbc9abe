/*
 * Bus event declaring no members of its own, posted after mileage flags are recomputed.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class MileageUpdatedEvent extends BaseError {
}
