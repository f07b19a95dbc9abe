/*
 * Error value that wraps an underlying Throwable and returns it from getCause.
 */
package com.ralvadex.dm.lib.loyalty;

public class WrappedError extends BaseError {

    private Throwable cause;

    public WrappedError(Throwable cause){
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

}
