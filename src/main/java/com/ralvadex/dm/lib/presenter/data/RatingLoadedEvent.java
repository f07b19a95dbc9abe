/*
 * Bus event declaring no members of its own, posted after a fetched rating is copied.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class RatingLoadedEvent extends BaseError {
}
