/*
 * Draws one circle per page and fills the one at currentItem. pageCount changes only in refresh,
 * so after setViewPager a refresh call is needed before any dots appear; setCurrentItem then moves
 * the filled dot.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled. The pager is
 * not observed: callers pass page changes to setCurrentItem and call refresh after the adapter
 * changes.
 */
public class SimpleViewPagerIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius and per-dot cell width in pixels, 3 dp and 12 dp at the screen density.
	 */
	private final float radius;
	private final float spacing;

	private ViewPager viewPager;
	private int pageCount;
	private int currentItem;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 12 * density;
		activePaint.setColor(Color.argb(255, 117, 117, 117));
		inactivePaint.setColor(Color.argb(255, 189, 189, 189));
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		currentItem = viewPager.getCurrentItem();
		invalidate();
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		invalidate();
	}

	/** Reads the page count and the current page again from the pager. */
	public void refresh() {
		if (viewPager != null) {
			// A pager without an adapter counts as zero pages and draws no dots.
			pageCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
			currentItem = viewPager.getCurrentItem();
		}
		// requestLayout is needed because the measured width depends on pageCount.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 4 pages at density 2 give 24 px cells, so 96 px wide and 24 px tall plus
		// padding, which resolveSize then fits to the parent's limits.
		int width = (int) Math.ceil(pageCount * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(spacing) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The dots are centred as a group, each in a cell of width spacing.
		float start = (getWidth() - pageCount * spacing) / 2 + spacing / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < pageCount; i++) {
			// With a 96 px width and 4 pages the first centre is (96 - 96) / 2 + 12 = 12, then 36,
			// 60 and 84; a currentItem outside 0..pageCount-1 leaves every dot unfilled.
			canvas.drawCircle(start + i * spacing, y, radius, i == currentItem ? activePaint : inactivePaint);
		}
	}
}
