/*
 * Lets callers set a view's main image and separately toggle an icon and a progress spinner drawn
 * over it, without knowing the concrete view class.
 */
package com.ralvadex.dm.lib.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An image view that can lay an icon and a progress spinner over its main image.
 */
public interface OverlayImageView {

	Drawable getMainDrawable();

	void setIconImage(Bitmap bmp);

	void setShowProgress(boolean visible);

	void setShowIcon(boolean visible);

	void setImageBitmap(Bitmap bitmap);

	void setImageDrawable(Drawable drawable);

}
