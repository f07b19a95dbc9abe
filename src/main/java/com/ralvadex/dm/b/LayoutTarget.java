package com.ralvadex.dm.b;

/**
 * Data that a {@link LayoutBinder} lays out into its container, such as a payment request handed
 * to an optional payment module.
 */
public interface LayoutTarget {
}
