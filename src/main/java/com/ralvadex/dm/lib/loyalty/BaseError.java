/*
 * Empty base type for errors; WrappedError extends it to carry a Throwable.
 */
package com.ralvadex.dm.lib.loyalty;

public class BaseError {

}
