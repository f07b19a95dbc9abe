/*
 * Posted with no data once the API has answered a requestAccessory call.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class RequestSentEvent extends BaseError {
}
