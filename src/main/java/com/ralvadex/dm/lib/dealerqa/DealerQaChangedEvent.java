package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.loyalty.BaseError;

/**
 * An event posted after the reviewed state of dealer conversations changes.
 */
public class DealerQaChangedEvent extends BaseError {
}
