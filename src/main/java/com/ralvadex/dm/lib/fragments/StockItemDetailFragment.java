/*
 * Base for stock item detail screens. It inflates a shared layout with a progress area, a content
 * area, a price, a photo pager and a tabbed details pager. Subclasses read arguments, save state,
 * load data and hide progress. The order is fixed: readArguments in onCreate, view binding in
 * onViewCreated, then loadData in onActivityCreated, so loadData can use every view field.
 * setupPhotosPager sizes the photo pager from its laid-out height and fills it with
 * StockListFragment.PhotoPagerAdapter.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.PagerContainer;
import com.ralvadex.dm.lib.ui.SlidingTabLayout;

import java.util.List;

abstract public class StockItemDetailFragment extends BaseFragment {
    protected LinearLayout progressLayout;
    protected LinearLayout contentLayout;
    protected TextView priceTextView;
    protected ViewPager photosPager;
    protected ViewPager detailsPager;
    protected SlidingTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved state takes precedence over the arguments, so readArguments must
        // accept both the arguments bundle and whatever restoreState wrote.
        readArguments(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_item_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = (LinearLayout)view.findViewById(R.id.progress_layout);
        contentLayout = (LinearLayout)view.findViewById(R.id.content_layout);
        priceTextView = (TextView)view.findViewById(R.id.price_text_view);

        PagerContainer container = (PagerContainer)view.findViewById(R.id.photos_pager_container);
        photosPager = container.getViewPager();
        photosPager.setPageMargin(AppUtils.dpToPx(getContext(), 15));
        // With clipping off, the pager's pages are not clipped to their own bounds.
        photosPager.setClipChildren(false);

        detailsPager = (ViewPager)view.findViewById(R.id.details_view_pager);
        tabLayout = (SlidingTabLayout)view.findViewById(R.id.sliding_tab_layout);
        tabLayout.setDistributeEvenly(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so subclasses may touch the bound views here.
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclasses write their state into outState here, and onCreate later hands the same
        // bundle back to readArguments.
        restoreState(outState);
    }

    protected abstract void readArguments(Bundle args);
    protected abstract void restoreState(Bundle args);
    protected abstract void loadData();
    protected abstract void hideProgress();

    protected void showContent() {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    protected static void setupPhotosPager(ViewPager photosPager, Context context, List<String> photos, int style) {
        // the photo width is derived from the pager height
        Point size = new Point((int) (photosPager.getHeight() * AppConfig.ratioFourThree), photosPager.getHeight() - 10);

        // The pager is resized to the photo size: a pager 300 px high becomes 290 px high and
        // (int)(300 × ratioFourThree) wide. Before layout getHeight returns 0, which gives the
        // pager a size of 0 × -10.
        photosPager.getLayoutParams().width = size.x;
        photosPager.getLayoutParams().height = size.y;

        photosPager.setAdapter(new StockListFragment.PhotoPagerAdapter(context, photos, size, style));

        photosPager.setOffscreenPageLimit(1);
        // One or two photos open on the first page; three or more open on the second, so a page
        // exists on each side of it.
        photosPager.setCurrentItem(photos.size() <= 2 ? 0 : 1);
        photosPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent from taking over the gesture; returning false still lets the
                // pager process the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }
}
