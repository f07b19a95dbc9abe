/*
 * Posted with no data once loadBrands has replaced the presenter's brand list.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class BrandsLoadedEvent extends BaseError {

}
