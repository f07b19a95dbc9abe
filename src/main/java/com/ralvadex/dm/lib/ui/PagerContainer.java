/*
 * Hosts a ViewPager as its first child so pages drawn outside the pager's bounds stay visible and
 * take touches. Clipping is turned off and, from API 11, software layering is used. Touches on the
 * container are shifted so the gesture's down point maps to the container centre, then forwarded
 * to the pager. While the pager scrolls, the container redraws on each scroll step.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	boolean scrolling = false;
	private Point center = new Point();
	private Point touchDownPoint = new Point();

	public PagerContainer(Context context) {
		super(context);
		this.initView();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	private void initView() {
		this.setClipChildren(false);
		if(Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}

	@Override
	protected void onFinishInflate() {
		try {
			this.viewPager = (ViewPager)this.getChildAt(0);
			this.viewPager.setOnPageChangeListener(this);
		} catch (Exception e) {
			throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
		}
	}

	public ViewPager getViewPager() {
		return this.viewPager;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.center.x = w / 2;
		this.center.y = h / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownPoint.x = (int)event.getX();
				touchDownPoint.y = (int)event.getY();
			default:
				// The offset is centre minus down point: with centre (200,100) and a down at
				// (50,80) every event moves by (150,20). DOWN falls through, so it is recorded and
				// then forwarded too.
				event.offsetLocation((float)(this.center.x - touchDownPoint.x), (float)(this.center.y - touchDownPoint.y));
				return this.viewPager.dispatchTouchEvent(event);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(this.scrolling) {
			this.invalidate();
		}

	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0 is SCROLL_STATE_IDLE; any other state turns on the redraws in onPageScrolled.
		this.scrolling = state != 0;
	}

}
