/*
 * BaseError subclass holding a message string, fixed at construction and returned unchanged by
 * getMessage.
 */
package com.ralvadex.dm.lib.gasstation;

import com.ralvadex.dm.lib.loyalty.BaseError;

public class MultigoErrorMessage extends BaseError {
    private String message;

    public MultigoErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
