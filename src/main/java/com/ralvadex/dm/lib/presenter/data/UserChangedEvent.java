/*
 * Bus event declaring no members of its own, posted by setUser after the user is replaced.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class UserChangedEvent extends BaseError {
}
