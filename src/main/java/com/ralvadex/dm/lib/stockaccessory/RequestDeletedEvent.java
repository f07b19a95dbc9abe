/*
 * Posted with no data once the API has answered a deleteRequest call.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class RequestDeletedEvent extends BaseError {

}
