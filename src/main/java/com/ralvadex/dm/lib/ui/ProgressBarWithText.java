/*
 * Progress bar that draws its own percentage label centred over the standard bar and, optionally,
 * a filled oval pin at the current progress position. The text paint's colour and size are shared
 * between the setters and onDraw. Each setter posts an invalidate, so a change shows on the next
 * frame.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralvadex.dm.lib.R;

public class ProgressBarWithText extends ProgressBar {

	private boolean allowRoundedPin = false;
	private boolean pinEnabled = true;
	private Paint pinPaint;
	private Paint textPaint;
	private Rect textBounds;
	private RectF pinRect;

	public ProgressBarWithText(Context context) {
		super(context);
		this.initPaints();
	}

	public ProgressBarWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaints();
	}

	public ProgressBarWithText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaints();
	}

	protected void initPaints() {
		this.pinPaint = new Paint();
		this.pinPaint.setAntiAlias(true);
		this.pinPaint.setColor(this.getResources().getColor(R.color.progress_color));
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(Color.WHITE);
		this.textBounds = new Rect();
		this.pinRect = new RectF();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float offset = 0.0F;
		super.onDraw(canvas);
		if(this.allowRoundedPin) {
			// The pin is an oval as wide as the bar is tall, centred on x = progress × width ÷
			// max. Near the left end it is pushed right by padding − x, and near the right end x
			// is clamped, so the oval stays inside the bar. Example: height 20, width 200, max 100
			// and progress 2 give x 4, offset 6 and an oval from 0 to 20.
			float padding = (float)(this.getHeight() / 2);
			float x = (float)(this.getProgress() * this.getWidth() / this.getMax());
			// No pin is drawn at progress 0 or at 100.
			if(this.getProgress() > 0 && this.getProgress() < 100) {
				if(x < padding) {
					offset = padding - x;
				}

				if(x > (float)this.getWidth() - padding) {
					x = (float)this.getWidth() - padding;
				}

				this.pinRect.set(offset + x - padding, 0.0F, x + offset + padding, (float)this.getHeight());
				canvas.drawOval(this.pinRect, this.pinPaint);
			}
		}

		String text = String.valueOf(this.getProgress()) + "%";
		this.textPaint.setColor(this.getTextColor());
		this.textPaint.setTextSize(this.getTextSize());
		this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
		// Subtracting the text bounds' centre from the view centre centres the glyphs both ways,
		// including the baseline offset.
		canvas.drawText(text, (float)(this.getWidth() / 2 - this.textBounds.centerX()), (float)(this.getHeight() / 2 - this.textBounds.centerY()), this.textPaint);
	}

	public synchronized void setAllowRoundedPin(boolean enabled) {
		this.allowRoundedPin = enabled;
	}

	public int getTextColor() {
		return this.textPaint.getColor();
	}

	public synchronized void setTextColor(int textColor) {
		this.textPaint.setColor(textColor);
		this.postInvalidate();
	}

	public float getTextSize() {
		return this.textPaint.getTextSize();
	}

	public synchronized void setTextSize(float textSize) {
		this.textPaint.setTextSize(textSize);
		this.postInvalidate();
	}
}
