package com.ralvadex.dm.lib.fines;

import com.ralvadex.dm.lib.loyalty.BaseError;

/**
 * BaseError subclass
 */
public class FinesServiceBase extends BaseError {

}
