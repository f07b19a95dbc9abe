/*
 * Supplies three pager tabs, each showing a DealerListFragment with its own sort order: distance,
 * price and rating. It records the fragment attached at each position, so callers can reach a live
 * page through getCachedFragment.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.fragments.DealerListFragment;

import java.util.WeakHashMap;

public class DealerSortPagerAdapter extends FragmentPagerAdapter {

    /**
     * Maps each position to the fragment currently attached to the pager; instantiateItem fills it
     * and destroyItem clears it.
     */
    private WeakHashMap<Integer, Fragment> fragmentCache;

    private final Context context;

    public DealerSortPagerAdapter(final FragmentManager fm, final Context context) {
        super(fm);

        this.context = context;

        fragmentCache = new WeakHashMap<Integer, Fragment>();
    }

    @Override
    public Fragment getItem(final int position) {
        // Any position other than 0 or 1 gets the rating sort.
        switch (position) {
            case 0:
                return DealerListFragment.newInstance(DealerListFragment.SortOrder.DISTANCE);
            case 1:
                return DealerListFragment.newInstance(DealerListFragment.SortOrder.PRICE);
            default:
                return DealerListFragment.newInstance(DealerListFragment.SortOrder.RATING);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Positions outside 0 to 2 get a null title.
        String title = null;
        switch (position) {
            case 0:
                title = context.getString(R.string.DistanceSort);
                break;
            case 1:
                title = context.getString(R.string.PriceSort);
                break;
            case 2:
                title = context.getString(R.string.RatingSort);
                break;
        }

        return title;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The fragment is cached here rather than in getItem, because the base class calls getItem
        // only when no fragment exists yet and may instead return one restored by the
        // FragmentManager.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, f);
        return f;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position that is not instantiated yet or is already destroyed.
     */
    public Fragment getCachedFragment(final int position) {
        return fragmentCache.get(position);
    }
}
