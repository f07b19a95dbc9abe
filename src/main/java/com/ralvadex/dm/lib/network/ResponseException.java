/*
 * Abstract middle layer for response errors, passing message or cause and details upward.
 */
package com.ralvadex.dm.lib.network;

public abstract class ResponseException extends ProtocolException {

    public ResponseException(String detailMessage, String details) {
        super(detailMessage, details);
    }

    public ResponseException(Throwable e, String details) {
        super(e, details);
    }
}
