/*
 * Pages through a list of images, building one clickable overlay view per image up front and
 * handing those same views to the ViewPager as pages. Tapping a page starts PhotoViewerActivity2
 * with the whole list and the tapped index. The images list and overlays list stay index-aligned.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvadex.dm.lib.PhotoViewerActivity2;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для вывода списка изображений в виде слайдера. Позволяет листать
 * изображения и при нажатии выводить их в полноэкранном режиме через
 * {@link PhotoViewerActivity2}.
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {

	protected Context context;
	
	protected List<Image> images = null;
	private List<View> overlays = null;
	
	private double aspectRatio;
	
	public PhotoPagerAdapter(Context context, List<Image> images, double aspectRatio)
    {
		this.context = context;
		this.images = images;

		// Every page view is created eagerly and its image load starts now, so the page count is
		// fixed to the list size at construction.
		overlays = new ArrayList<>();

        this.aspectRatio = aspectRatio;

		for(int i = 0; i < this.images.size(); i++)
			addOverlay(i);
	}
	
	private void addOverlay(final int index) {
		ImageViewWithOverlay overlay = new ImageViewWithOverlay(context);
		overlay.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);
		overlay.setIconImage(R.drawable.icon_photo_gallery);
		overlay.setIconImageGravity(Gravity.LEFT | Gravity.BOTTOM);
		overlay.setShowIcon(true);
		
		overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is captured per overlay, so each page opens the viewer at its own image.
				openPhotoViewer(images, index);
			}
		});
		
		overlays.add(overlay);

        ImageLoader.loadWithDensityDp(context, overlay.getMainImageView(), images.get(index).url, aspectRatio);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The prebuilt view is returned as the page key, which is why isViewFromObject can compare
		// the view to it directly.
		View overlay = overlays.get(position);
		((ViewPager) container).addView(overlay, 0);
		return overlay;
	}

	/**
	 * The view is only detached from the pager; it stays in overlays and is added again when the
	 * page returns.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return overlays.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	/**
	 * Открыть просмотрщик изображений в полноэкранном режиме.
	 * @param images  Список изображений.
	 * @param currentIndex  Номер стартового изображения.
	 */
	protected void openPhotoViewer(List<Image> images, int currentIndex) {
		Intent intent = new Intent(context, PhotoViewerActivity2.class);
		// The list is cast to Serializable, so the list implementation passed in must be
		// serializable at runtime or the cast throws ClassCastException.
		intent.putExtra("photos", (Serializable)images);
		intent.putExtra("start_index", currentIndex);
		context.startActivity(intent);
	}
	
}
