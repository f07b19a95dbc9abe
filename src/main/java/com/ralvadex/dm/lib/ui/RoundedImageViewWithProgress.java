/*
 * Takes over the overlay view's main image after its own setup: initViews replaces the plain
 * ImageView with an OvalImageView, and getMainImageView returns it typed so callers can switch
 * oval mode and the border. The inner class adds an oval clip on top of RoundedImageView's rounded
 * clip and draws its border last.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageViewWithOverlay whose main image has rounded corners and can be drawn as a circle with a
 * border, as used for staff photos.
 */
public class RoundedImageViewWithProgress extends ImageViewWithOverlay {

	public RoundedImageViewWithProgress(Context context) {
		super(context);
	}

	public RoundedImageViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageViewWithProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews(Context ctx) {
		super.initViews(ctx);
		// The plain main image is swapped for a rounded one in the same bottom layer.
		ImageView plain = this.mainImage;
		OvalImageView rounded = new OvalImageView(ctx);
		rounded.setScaleType(plain.getScaleType());
		rounded.setAdjustViewBounds(true);
		removeView(plain);
		// -1 is MATCH_PARENT, so the rounded image fills the frame in both directions.
		addView(rounded, 0, new LayoutParams(-1, -1));
		// From here mainImage is the OvalImageView, which the cast in getMainImageView depends on.
		this.mainImage = rounded;
	}

	@Override
	public OvalImageView getMainImageView() {
		return (OvalImageView) this.mainImage;
	}

	/**
	 * A rounded image that can also be clipped to the oval inside its bounds and ringed with a
	 * border.
	 */
	public static class OvalImageView extends RoundedImageView {
		private final Path ovalPath = new Path();
		private final RectF bounds = new RectF();
		/**
		 * Starts at stroke width 0, so no border is drawn until setBorderWidth gives a positive
		 * width.
		 */
		private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean oval;

		public OvalImageView(Context context) {
			super(context);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(0);
		}

		public void setOval(boolean oval) {
			this.oval = oval;
			invalidate();
		}

		/** Border width in pixels; 0 draws no border. */
		public void setBorderWidth(int width) {
			borderPaint.setStrokeWidth(width);
			invalidate();
		}

		public void setBorderColor(int color) {
			borderPaint.setColor(color);
			invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			bounds.set(0, 0, w, h);
			ovalPath.reset();
			// The oval fills the whole view, so on a non-square view it is an ellipse.
			ovalPath.addOval(bounds, Path.Direction.CW);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!oval) {
				super.onDraw(canvas);
				return;
			}
			// The oval lies inside the rounded rectangle the parent clips to, so it decides the shape.
			int save = canvas.save();
			canvas.clipPath(ovalPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
			// The border is drawn after restore, so the oval clip does not trim its outer edge.
			float stroke = borderPaint.getStrokeWidth();
			if (stroke > 0) {
				// The stroke is centred on the oval, so insetting by half its width keeps it
				// inside the view: a 4 px border is inset 2 px.
				float inset = stroke / 2;
				canvas.drawOval(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), borderPaint);
			}
		}
	}
}
