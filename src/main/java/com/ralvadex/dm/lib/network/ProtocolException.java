/*
 * Base checked exception of the network layer, keeping a details string beside the message or
 * cause and recording its creation time.
 */
package com.ralvadex.dm.lib.network;

import java.util.Date;

public abstract class ProtocolException extends Exception {
    protected String details;
    protected Date createdAt = new Date();

    public ProtocolException(String detailMessage, String details) {
        super(detailMessage);
        this.details = details;
    }

    public ProtocolException(Throwable e, String details) {
        super(e);
        this.details = details;
    }
}
