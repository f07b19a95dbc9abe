/*
 * Drives a ViewPager carousel where the centred page is drawn full size and its neighbours smaller
 * and shifted sideways. The adapter is also the pager's page-change listener and passes each
 * callback on to an optional outside listener. Page layouts live in the layouts array by position;
 * instantiateItem fills it, destroyItem empties it, onPageScrolled reads it, and getLayout guards
 * the bounds. setPrimaryItem records the centred position, instantiateItem uses that to pick a
 * starting scale, and onPageScrolled interpolates scale and offset while the user drags.
 * Subclasses supply only each page's title and image URL.
 */
package com.ralvadex.dm.lib.ui.carousel;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public abstract class CarouselPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener
{
    // some view state
    private CarouselLayout currentLayout = null;
    private CarouselLayout nextLayout = null;
    private CarouselLayout prevLayout = null;
    private CarouselLayout spareLayout = null;
    private CarouselLayout nextNextLayout = null;

    // Carousel constants ...
    private static float SIDE_SCALE = 0.6f;
    private static float CENTER_SCALE = 1.0f;
    /**
     * Horizontal shift in pixels for side pages: pages after the current one are moved left by it,
     * earlier ones right.
     */
    private static float PAGE_OFFSET = 40f;

    private float currentScale;
    /**
     * Set once any non-primary page is instantiated and never cleared here, so from then on every
     * page built by instantiateItem gets the PAGE_OFFSET shift, the primary one included.
     */
    private boolean hasSideItems;
    private int primaryPosition;

    private boolean movingForward = false;
    /**
     * The constructor overwrites this with the last valid index, and onPageSelected compares
     * against it to set movingForward.
     */
    private int lastPosition = 9;

    /**
     * One slot per page, indexed by position; a null slot means that page's layout is not
     * currently built.
     */
    private CarouselLayout[] layouts = null;
    private ViewPager.OnPageChangeListener pageListener = null;

    // -- Resources for this adapter ---
    private List<T> items;
    private Context context;
    int placeholderRes;

    public CarouselPagerAdapter(Context context, List<T> items, int placeholderRes) {
        this.context = context;
        this.items = items;
        // Starting from the last index means a first selection of any earlier page counts as
        // moving backward; with 5 items, selecting page 2 first leaves movingForward false.
        this.lastPosition = this.items.size() - 1;
        this.layouts = new CarouselLayout[items.size()];
        this.placeholderRes = placeholderRes;
    }

    /**
     * Returns the horizontal offset applied to pages beside the current one.
     */
    public static float getPageOffset() {
        return PAGE_OFFSET;
    }

    // Number of pages.
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Creates or reuses the layout for the given page.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        CarouselLayout newView = layouts[position] != null ? layouts[position] : null;
        // A layout already in the slot is reused without being added to the container again; only
        // a freshly inflated one is attached and stored.
        if ( newView == null ) {
            LayoutInflater inflater = LayoutInflater.from(context);
            newView = (CarouselLayout) inflater.inflate(R.layout.carousel_view, container, false);

            container.addView(newView);
            layouts[position] = newView;
        }

        // primaryPosition comes from the last setPrimaryItem call, and before any such call it is
        // the default 0.
        if (position == this.primaryPosition) {
            currentScale = CENTER_SCALE;
        } else {
            currentScale = 0.8f;
            hasSideItems = true;
        }

        // grab the current layouts ...
        this.prevLayout = getLayout(position - 1);
        this.currentLayout = getLayout(position);
        this.nextLayout = getLayout(position + 1);

        // -- Set view state for new layout ---
        String title = getTitle(position);
        ((TextView) newView.findViewById(R.id.text)).setText(title);

        ImageView imageView = (ImageView) newView.findViewById(R.id.image);
        String imageUrl = getImageUrl(position);
        Point dimensions = new Point(container.getWidth(), container.getHeight());
        DealerUtils.loadImageOrPlaceholder(imageView, context, imageUrl, placeholderRes, dimensions);

        newView.setScaleBoth(currentScale);
        if (this.hasSideItems) ViewHelper.setTranslationX(newView, getPageOffset());

        return newView;
    }

    // Called while the pager scrolls; scales and shifts the neighbouring pages.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Squaring the 0..1 offset eases the change in. At half a page (0.5) the factor is 0.25,
        // so the current page scales to 1 - 0.2 × 0.25 = 0.95 and the next page to 0.85.
        if(positionOffset >= 0f && positionOffset <= 1f) {
            positionOffset = positionOffset * positionOffset;

            currentLayout = getLayout(position);
            nextLayout = getLayout(position + 1);
            prevLayout = getLayout(position - 1);
            nextNextLayout = getLayout(position + 2);

            if (nextNextLayout != null) ViewHelper.setTranslationX(nextNextLayout, -PAGE_OFFSET);

            if (currentLayout != null) {
                currentLayout.setScaleBoth(CENTER_SCALE - (CENTER_SCALE - 0.8f) * positionOffset);
                ViewHelper.setTranslationX(currentLayout, 0.0f);
            }
            if (nextLayout != null) {
                nextLayout.setScaleBoth(0.8f + (CENTER_SCALE - 0.8f) * positionOffset);
                ViewHelper.setTranslationX(nextLayout, -PAGE_OFFSET);
            }
            if (prevLayout != null) ViewHelper.setTranslationX(prevLayout, PAGE_OFFSET);

            // At a squared offset of 0.25 the next page moves from -40 to -30 and the current one
            // from 0 to 10, so both slide right as the scroll advances.
            if (movingForward) {
                if (nextLayout != null) ViewHelper.setTranslationX(nextLayout, -PAGE_OFFSET + (PAGE_OFFSET * positionOffset));
                if (currentLayout != null) ViewHelper.setTranslationX(currentLayout, 0.0f + (PAGE_OFFSET * positionOffset));
            } else {
                if (nextLayout != null) ViewHelper.setTranslationX(nextLayout, -PAGE_OFFSET + (PAGE_OFFSET * positionOffset));
                if (currentLayout != null) ViewHelper.setTranslationX(currentLayout, 0.0f + (PAGE_OFFSET * positionOffset));
            }
        }
        // When the offset was within 0..1, the outside listener receives the squared value rather
        // than the one the pager passed in.
        if(this.pageListener != null) pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    // Called when a page is selected; tracks the scroll direction.
    @Override
    public void onPageSelected(int position) {
        // An equal position counts as forward, and the position is saved afterwards for the next
        // comparison.
        if(this.lastPosition <= position) {
            movingForward = true;
        } else if (this.lastPosition > position) {
            movingForward = false;
        }
        this.lastPosition = position;
        if(pageListener != null) pageListener.onPageSelected(position);
    }

    // Called when the scroll state changes.
    @Override
    public void onPageScrollStateChanged(int state) {
        if(pageListener != null) pageListener.onPageScrollStateChanged(state);
    }

    // Removes the layout of a page that is no longer needed.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot makes the next instantiateItem for this position inflate a new layout
        // instead of reusing the removed one.
        container.removeView(layouts[position]);
        layouts[position] = null;
    }

    // Remembers the page currently shown.
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the centred page so instantiateItem gives it CENTER_SCALE when it is built
        // again.
        this.currentLayout = (CarouselLayout) object;
        this.primaryPosition = position;
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageListener = onPageChangeListener;
    }

    private CarouselLayout getLayout(int position) {
        // Positions out of range, such as -1 before the first page or size past the last, yield
        // null instead of throwing.
        return (position >= 0 && position < layouts.length) ? layouts[position] : null;
    }

    protected abstract String getTitle(int position);

    protected abstract String getImageUrl(int position);
}
