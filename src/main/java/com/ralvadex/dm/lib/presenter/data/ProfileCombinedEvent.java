/*
 * Bus event declaring no members of its own, posted when refreshProfile's zip completes.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class ProfileCombinedEvent extends BaseError {
}
