/*
 * Protocol error with an integer code that getMessage prefixes; for example, code 0 with no
 * message prints "0: null".
 */
package com.ralvadex.dm.lib.network;

public class CommandException extends ProtocolException {
    private int errorCode;

    @Override
    public String getMessage() {
        return errorCode + ": " + super.getMessage();
    }

    protected CommandException() {
        super(((String)null), ((String)null));
    }
}
