/*
 * Declares a callback-style contract for binding a layout target into a container view.
 */
package com.ralvadex.dm.b;

import android.widget.FrameLayout;

public interface LayoutBinder {
    void bind(LayoutTarget target, FrameLayout container, LayoutBinder.BindCallback callback);

    public interface BindCallback {
    }
}
