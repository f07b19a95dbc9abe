/*
 * Bus event declaring no members of its own, posted after fetched specials replace the list.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class SpecialsLoadedEvent extends BaseError {
}
