/*
 * Callback through which a list position's checked state is set.
 */
package com.ralvadex.dm.lib;

public interface IndexToggleCallback {
	void setItemChecked(final int position, final boolean checked);
}
