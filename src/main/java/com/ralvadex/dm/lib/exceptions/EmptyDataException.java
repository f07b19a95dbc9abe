/*
 * Checked exception with no fields or constructors of its own, so callers must catch or declare
 * it.
 */
package com.ralvadex.dm.lib.exceptions;

public class EmptyDataException extends Exception {

}
