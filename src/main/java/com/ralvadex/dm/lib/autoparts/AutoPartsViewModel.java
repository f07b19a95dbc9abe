/*
 * An empty subclass of BaseError that adds no fields or methods.
 */
package com.ralvadex.dm.lib.autoparts;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class AutoPartsViewModel extends BaseError {

}
