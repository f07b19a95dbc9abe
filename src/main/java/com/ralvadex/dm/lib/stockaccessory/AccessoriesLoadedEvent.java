/*
 * Posted with no data by StockAccessoryPresenter once loadAccessories has replaced its accessory
 * list.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class AccessoriesLoadedEvent extends BaseError {

}
