/*
 * Unchecked exception that keeps its text in the public message field, which is not passed to
 * RuntimeException; only sys code can construct it.
 */
package com.ralvadex.dm.lib.sys;

public class ParseException extends RuntimeException {
    public String message;

    ParseException(String message) {
        this.message = message;
    }
}
