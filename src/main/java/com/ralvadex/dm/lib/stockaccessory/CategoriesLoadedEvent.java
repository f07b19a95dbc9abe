/*
 * Posted with no data once loadCategories has replaced the presenter's category list.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class CategoriesLoadedEvent extends BaseError {

}
