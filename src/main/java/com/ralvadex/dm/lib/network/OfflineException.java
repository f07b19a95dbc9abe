/*
 * Protocol error built only from a message and a details string.
 */
package com.ralvadex.dm.lib.network;

public class OfflineException extends ProtocolException {
    public OfflineException(String detailMessage, String details) {
        super(detailMessage, details);
    }
}
