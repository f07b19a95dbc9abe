/*
 * Bus event declaring no members of its own, posted whenever offer review state changes.
 */
package com.ralvadex.dm.lib.presenter.data;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class SpecialsChangedEvent extends BaseError {
}
