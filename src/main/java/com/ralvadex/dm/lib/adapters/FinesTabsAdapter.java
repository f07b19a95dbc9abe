/*
 * Builds two pager tabs titled with the unpaid and paid strings, both created from the same
 * arguments. One flag picks which of two list fragment classes both tabs use. The boolean given to
 * newInstance is false on the first tab and true on the second.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.fragments.BaseFragment;
import com.ralvadex.dm.lib.fragments.FinesListFragment;
import com.ralvadex.dm.lib.fragments.FinesListFragment2;

public class FinesTabsAdapter extends FragmentPagerAdapter {

    private final Context context;
    /**
     * The same Bundle is handed to the fragments of both tabs.
     */
    private final Bundle args;
    /**
     * Chooses FinesListFragment2 over FinesListFragment for both tabs at once.
     */
    private final boolean useAlternate;

    public FinesTabsAdapter(final FragmentManager fm, final Context context, final Bundle args,
                            final boolean useAlternate) {
        super(fm);
        this.context = context;
        this.args = args;
        this.useAlternate = useAlternate;
    }

    @Override
    public Fragment getItem(final int position) {
        // Stays null for any position other than 0 or 1; getCount limits the pager to those.
        BaseFragment fragment = null;
        switch (position) {

            case 0:
                if (useAlternate) {
                    fragment = FinesListFragment2.newInstance(args, false);
                } else {
                    fragment = FinesListFragment.newInstance(args, false);
                }
                break;
            case 1:
                if (useAlternate) {
                    fragment = FinesListFragment2.newInstance(args, true);
                } else {
                    fragment = FinesListFragment.newInstance(args, true);
                }
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        String result;
        switch (position) {
            case 0:
                result = context.getString(R.string.FinesList_UnpaidTab);
                break;
            case 1:
                result = context.getString(R.string.FinesList_PaidTab);
                break;
            default:
                // Unknown positions get an empty title rather than null.
                result = "";
                break;
        }
        return result;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 2;
    }

}
