/*
 * Base for stock list screens keyed by StockActivity.StockCategory. It also holds a factory for
 * the concrete subclass, a carousel pager helper, and PhotoPagerAdapter, which
 * StockItemDetailFragment uses too. create maps NEW_CARS and USED_CARS to StockCarsFragment with a
 * new_cars_flag argument, maps ACCESSORIES to StockAccessoriesFragment, and returns null for
 * anything else. setupPager makes the carousel adapter both the pager adapter and its page change
 * listener, overlaps pages with a negative margin, and turns touches that barely move into photo
 * clicks. PhotoPagerAdapter wraps URLs in Image objects, creates and caches one ImageView per
 * position on demand, and opens PhotoViewerActivity2 on a tap.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvadex.dm.lib.PhotoViewerActivity2;
import com.ralvadex.dm.lib.StockActivity;
import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.carousel.CarouselPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

abstract public class StockListFragment extends BaseFragment {

    /**
     * create does not set this, so it stays null until a subclass calls setType.
     */
    private StockActivity.StockCategory type;

    public StockActivity.StockCategory getType() {
        return type;
    }

    protected void setType(StockActivity.StockCategory type) {
        this.type = type;
    }

    protected interface OnPhotoClickListener {
        public void onPhotoClick();
    }

    protected static <T> void setupPager(final ViewPager photosPager, Context context,
                                         CarouselPagerAdapter<T> adapter,
                                         int startPosition,
                                         final OnPhotoClickListener listener
    ) {
        photosPager.setAdapter(adapter);
        // The adapter also listens to page changes, so it learns each time the current page moves.
        photosPager.addOnPageChangeListener(adapter);
        photosPager.setCurrentItem(startPosition);
        // Up to three pages on each side of the current one stay instantiated, so overlapping
        // neighbours are already built when they come into view.
        photosPager.setOffscreenPageLimit(3);
        // a negative margin pulls the neighbouring pages into view
        photosPager.setPageMargin(AppUtils.dpToPx(context, 200) * -1);

        // a touch that barely moves counts as a tap on the photo
        photosPager.setOnTouchListener(new View.OnTouchListener() {
            // Both positions persist on the listener between the down and up events of one
            // gesture.
            float downX = 0, upX = 0;
            final float threshold = 5;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        // Positions are in pixels. A down at 100 and an up at 103 differ by 3,
                        // which is under 5, so the tap is consumed and reported. An up at 110 is a
                        // swipe: the positions reset and the event passes on to the pager.
                        if (Math.abs(downX - upX) < threshold) {
                            listener.onPhotoClick();
                            return true;
                        }
                        downX = 0;
                        upX = 0;
                        break;
                }
                // Move and other actions are never consumed, so swiping keeps working.
                return false;
            }
        });
    }

    public static StockListFragment create(StockActivity.StockCategory type) {
        // Both car categories use the same subclass and differ only by the boolean argument.
        if (type == StockActivity.StockCategory.NEW_CARS || type == StockActivity.StockCategory.USED_CARS) {
            StockListFragment fragment = new StockCarsFragment();
            Bundle args = new Bundle();
            args.putBoolean("new_cars_flag", type == StockActivity.StockCategory.NEW_CARS);
            fragment.setArguments(args);
            return fragment;
        }
        if (type == StockActivity.StockCategory.ACCESSORIES) {
            return new StockAccessoriesFragment();
        }
        // Any other category yields null, which callers must handle.
        return null;
    }

    static public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {
        protected List<Image> images = null;
        /**
         * Holds one slot per image, pre-filled with null, so instantiateItem can set a slot by
         * position and reuse it later.
         */
        private List<View> views = null;
        protected Context context;

        int style;
        private Point size;


        public PhotoPagerAdapter(Context context, List<String> urls, Point size, int style) {
            this.context = context;
            this.images = toImages(urls);
            this.size = size;
            this.style = style;

            views = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                views.add(null);
            }
        }

        /**
         * The viewer opens unless the list is exactly one image whose URL is null. One image with
         * a URL opens it, and so do two images. The cast to Serializable works for the ArrayList
         * built by toImages.
         */
        protected void openViewer(List<Image> images, int startIndex) {
            // check that we have only no image
            if (images.size() != 1 || images.get(0).url != null) {
                Intent intent = new Intent(context, PhotoViewerActivity2.class);
                intent.putExtra("photos", (Serializable)images);
                intent.putExtra("start_index", startIndex);
                context.startActivity(intent);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A cached view is re-added as is, so the image load and click listener below run only
            // once per position.
            View photo = views.get(position);
            if (photo == null) {
                ImageView imageView = new ImageView(context);
                views.set(position, imageView);

                photo = imageView;
                DealerUtils.loadImageOrPlaceholder(imageView, context, images.get(position).url, style, size);
                imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position becomes the viewer's start index.
                    openViewer(images, position);
                }
            });
            }
            container.addView(photo);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View)view);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity of view and key
            // is the test.
            return view.equals(object);
        }

        private static List<Image> toImages(List<String> urls) {
            List<Image> result = new ArrayList<>();
            // Null URLs are carried over into Image.url; openViewer checks for the single-null
            // case.
            for (String image : urls) {
                Image item = new Image();
                item.url = image;
                result.add(item);
            }
            return result;
        }
    }
}
