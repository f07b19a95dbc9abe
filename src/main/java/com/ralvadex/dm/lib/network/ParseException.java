/*
 * Wraps a parsing cause; its details always point to earlier log records.
 */
package com.ralvadex.dm.lib.network;

public class ParseException extends ResponseException {
    public ParseException(Throwable e) {super(e, "See previous records in log");}
}
