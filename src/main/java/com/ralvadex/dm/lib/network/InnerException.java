/*
 * Response error whose constructors pass a message or a cause, plus details, straight up.
 */
package com.ralvadex.dm.lib.network;

public class InnerException extends ResponseException {
    public InnerException(String detailMessage, String details) {
        super(detailMessage, details);
    }

    public InnerException(Throwable e, String details) {
        super(e, details);
    }
}
