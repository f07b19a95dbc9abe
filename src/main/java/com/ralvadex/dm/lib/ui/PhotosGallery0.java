/*
 * Horizontal strip of photo thumbnails. setContent rebuilds one ImageViewWithOverlay per image,
 * hands each to the data manager to load, and opens the photo viewer at the tapped position. On
 * every scroll the child with the most visible width becomes selected: it shows the gallery icon
 * and no overlay, while the others get the white overlay and no icon. Before any scroll the first
 * item is the one marked.
 */
package com.ralvadex.dm.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.PhotoViewerActivity2;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPreferences;
import com.ralvadex.dm.lib.sys.AppUtils;

import java.io.Serializable;
import java.util.List;

public class PhotosGallery0 extends HorizontalScrollView {

	protected Context context;
	/**
	 * Holds the application's data manager, used here only to load images into items.
	 */
	protected AppPreferences imageLoader;
	protected LinearLayout container;
	private final int extraSpace = 0;
	protected int itemMargin = 0;
	protected int selectedIndex = 0;

	public PhotosGallery0(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initGallery();
	}

	protected void initGallery() {
		this.imageLoader = ((DmApplication)this.context.getApplicationContext()).getDataManager();
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setHorizontalScrollBarEnabled(false);
		this.setSmoothScrollingEnabled(true);
		this.container = new LinearLayout(this.context);
		this.container.setFocusable(false);
		this.container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// dpToPx of 0 gives 0, so items sit edge to edge unless a subclass changes itemMargin.
		this.itemMargin = AppUtils.dpToPx(this.context, 0);
	}

	public void setContent(final List<Image> images) {
		// Old items are dropped first; a null or empty list leaves the strip empty.
		this.container.removeAllViews();
		if(images != null && images.size() > 0) {
			Resources res = this.getResources();

			for(int index = 0; index < images.size(); ++index) {
				final int position = index;
				Image image = images.get(index);
				ImageViewWithOverlay item = new ImageViewWithOverlay(this.context);
				item.setClickable(true);
				item.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
				item.setIconImage(R.drawable.icon_photo_gallery);
				item.setIconImageGravity(Gravity.LEFT | Gravity.BOTTOM);
				item.setOverlayColor(res.getColor(R.color.image_overlay_white));
				// Spinners are turned off on thumbnails, so the loader's setShowProgress calls
				// have no effect.
				item.setDisableProgress(true);
				item.setShowOverlay(position != 0);
				item.setShowIcon(position == 0);

				// The screen-wide box for the ratio is already in pixels and is scaled by the density
				// again, so the size passed to the loader is larger than the screen.
				Point width = AppUtils.dpToPx(this.context, AppUtils.getCachedPointForRatio(this.context, AppConfig.densityFactorSmall));
				Point options = width;
				this.imageLoader.load(image, false, options, item, null, null);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.setMargins(this.itemMargin, 0, this.itemMargin, 0);
				this.container.addView(item, lp);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openViewer(images, position);
					}
				});
			}

		}
	}

	protected void openViewer(List<Image> images, int position) {
		Intent intent = new Intent(context, PhotoViewerActivity2.class);
		// The list is cast to Serializable, so the cast fails unless callers pass a serializable
		// List such as ArrayList.
		intent.putExtra("photos", (Serializable) images);
		intent.putExtra("start_index", position);
		context.startActivity(intent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		Rect r = new Rect();
		this.getHitRect(r);
		// Selection resets to 0 on each scroll, and only items with a non-empty visible rect
		// compete.
		this.selectedIndex = 0;
		int maxVis = 0;
		for(int index = 0; index < this.container.getChildCount(); ++index) {
			ImageViewWithOverlay item = (ImageViewWithOverlay)this.container.getChildAt(index);
			if(item.getLocalVisibleRect(r)) {
				int vis = 0;
				// Visible width estimate: an item starting left of the scroll offset shows its
				// right part, left + width − l, e.g. left 0, width 300, l 100 gives 200. Otherwise
				// it counts from the item's left edge to the viewport's right edge, e.g. viewport
				// 500, l 100, left 400 gives 200.
				if(l > item.getLeft()) {
					vis = item.getLeft() + item.getWidth() - l;
				} else {
					vis = this.getWidth() + l - item.getLeft();
				}

				// Strict comparison keeps the earliest item on ties.
				if(vis > maxVis) {
					maxVis = vis;
					this.selectedIndex = index;
				}
			}
		}

		for(int index = 0; index < this.container.getChildCount(); ++index) {
			ImageViewWithOverlay item = (ImageViewWithOverlay)this.container.getChildAt(index);
			item.setShowOverlay(index != this.selectedIndex);
			item.setShowIcon(index == this.selectedIndex);
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}
}
