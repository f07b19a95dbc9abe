/*
 * Stacks four full-size layers in one frame: the main image at the bottom, a tinted overlay, a
 * centred icon, and a centred indeterminate progress spinner on top, with all but the main image
 * starting hidden. Callers toggle each layer's visibility, and every setMainImage variant notifies
 * an optional callback after the image changes. Bitmaps larger than 2000 px on a side are scaled
 * down before display. The OverlayImageView methods route into the same setters, so a loader can
 * drive the view through that interface.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppUtils;

public class ImageViewWithOverlay extends FrameLayout implements OverlayImageView {

	protected Context context;
	protected ImageView mainImage;
	protected ImageView overlay;
	protected LinearLayout iconContainer;
	protected ImageView icon;
	protected LinearLayout progressContainer;
	protected ProgressBar progressBar;
	/**
	 * Optional; while null, image changes notify nobody.
	 */
	protected ImageViewWithOverlay.MainImageChangeCallback mainImageChangeCallback = null;
	/**
	 * When true, setShowProgress is ignored, so the spinner keeps whatever visibility it had.
	 */
	protected boolean progressDisabled = false;

	public ImageViewWithOverlay(Context context) {
		super(context);
		this.initViews(context);
	}

	public ImageViewWithOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public ImageViewWithOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	/**
	 * Children are added back to front, so each later layer draws over the earlier ones; -1 is
	 * MATCH_PARENT, so every layer covers the whole frame.
	 */
	protected void initViews(Context ctx) {
		this.context = ctx;
		this.mainImage = new ImageView(ctx);
		this.mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.mainImage.setAdjustViewBounds(true);
		this.addView(this.mainImage, new LayoutParams(-1, -1));
		this.overlay = new ImageView(ctx);
		this.overlay.setScaleType(ImageView.ScaleType.FIT_XY);
		this.overlay.setAdjustViewBounds(true);
		this.overlay.setBackgroundResource(R.color.image_overlay_black);
		this.overlay.setVisibility(View.GONE);
		this.addView(this.overlay, new LayoutParams(-1, -1));
		this.iconContainer = new LinearLayout(ctx);
		this.iconContainer.setOrientation(LinearLayout.VERTICAL);
		this.iconContainer.setGravity(Gravity.CENTER);
		this.addView(this.iconContainer, new LayoutParams(-1, -1));
		this.icon = new ImageView(ctx);
		this.iconContainer.setVisibility(View.GONE);
		// -2 is WRAP_CONTENT, letting the container's gravity place the icon inside the full-size
		// layer.
		this.iconContainer.addView(this.icon, new LinearLayout.LayoutParams(-2, -2));
		this.progressContainer = new LinearLayout(ctx);
		this.progressContainer.setOrientation(LinearLayout.VERTICAL);
		this.progressContainer.setGravity(Gravity.CENTER);
		this.addView(this.progressContainer, new LayoutParams(-1, -1));
		this.progressBar = new ProgressBar(ctx);
		this.progressBar.setIndeterminate(true);
		this.progressContainer.setVisibility(View.GONE);
		this.progressContainer.addView(this.progressBar, new LinearLayout.LayoutParams(-2, -2));
	}

	public void setPaddingDp(int dp) {
		int padding = AppUtils.dpToPx(this.context, dp);
		this.setPadding(padding, padding, padding, padding);
	}

	public void setMainImageAdjustViewBounds(boolean adjust) {
		this.mainImage.setAdjustViewBounds(adjust);
	}

	public void setMainImageScaleType(ImageView.ScaleType scaleType) {
		this.mainImage.setScaleType(scaleType);
	}

	public void setMainImage(Bitmap bitmap) {
		// The longest side is capped at 2000 px with the aspect ratio kept: a 4000×3000 bitmap
		// gives scale 0.5 and becomes 2000×1500. Null and smaller bitmaps pass through unchanged.
		if(bitmap != null && (bitmap.getWidth() > 2000 || bitmap.getHeight() > 2000)) {
			float scale = 2000.0F / (float)Math.max(bitmap.getWidth(), bitmap.getHeight());
			Matrix mtx = new Matrix();
			mtx.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, false);
		}

		this.mainImage.setImageBitmap(bitmap);
		// Fires after the image is set, so getMainDrawable already returns the new drawable inside
		// the callback.
		if(this.mainImageChangeCallback != null) {
			this.mainImageChangeCallback.onMainImageChanged();
		}

	}

	public void setMainImage(int resId) {
		this.mainImage.setImageResource(resId);
		if(this.mainImageChangeCallback != null) {
			this.mainImageChangeCallback.onMainImageChanged();
		}

	}

	public void setMainImage(Drawable drawable) {
		this.mainImage.setImageDrawable(drawable);
		if(this.mainImageChangeCallback != null) {
			this.mainImageChangeCallback.onMainImageChanged();
		}

	}

	@Override
	public Drawable getMainDrawable() {
		return this.mainImage.getDrawable();
	}

	public ImageView getMainImageView() {
		return this.mainImage;
	}

	@Override
	public void setIconImage(Bitmap bmp) {
		this.icon.setImageBitmap(bmp);
	}

	public void setIconImage(int res) {
		this.icon.setImageResource(res);
	}

	/**
	 * Moves the icon within its full-size container, for example to a corner.
	 */
	public void setIconImageGravity(int gravity) {
		this.iconContainer.setGravity(gravity);
	}

	public void setOverlayColor(int color) {
		this.overlay.setBackgroundColor(color);
	}

	public void setShowOverlay(boolean visible) {
		this.overlay.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	public void setDisableProgress(boolean disabled) {
		this.progressDisabled = disabled;
	}

	@Override
	public void setShowProgress(boolean visible) {
		if(!this.progressDisabled) {
			this.progressContainer.setVisibility(visible?View.VISIBLE:View.GONE);
		}

	}

	@Override
	public void setShowIcon(boolean visible) {
		this.iconContainer.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	public void setMainImageChangeCallback(ImageViewWithOverlay.MainImageChangeCallback callback) {
		this.mainImageChangeCallback = callback;
	}

	/**
	 * Interface entry points reuse setMainImage, so they get the same downscaling and callback.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.setMainImage(bitmap);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		this.setMainImage(drawable);
	}

	public ImageView getIcon() {
		return this.icon;
	}

    /**
     * Listener invoked after each main image change made through setMainImage.
     */
    public abstract class MainImageChangeCallback {

        public abstract void onMainImageChanged();

    }

}
