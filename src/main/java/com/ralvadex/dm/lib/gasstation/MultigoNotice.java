package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;

/**
 * BaseError subclass
 */
public class MultigoNotice extends BaseError {

}
