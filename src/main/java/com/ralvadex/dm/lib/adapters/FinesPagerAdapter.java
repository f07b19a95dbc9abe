/*
 * Provides a two-page pager that pairs CheckFinesFragment and CheckTaxesFragment with tab titles
 * taken from string resources.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.fragments.BaseFragment;
import com.ralvadex.dm.lib.fragments.CheckFinesFragment;
import com.ralvadex.dm.lib.fragments.CheckTaxesFragment;

public class FinesPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public FinesPagerAdapter(final FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(final int position) {
        // Stays null for any position other than 0 or 1; getCount keeps the pager within those
        // two.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = CheckFinesFragment.newInstance();
                break;
            case 1:
                fragment = CheckTaxesFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        String result;
        switch (position) {
            case 0:
                result = context.getString(R.string.FinesCheck_FinesTab);
                break;
            case 1:
                result = context.getString(R.string.FinesCheck_TransportTaxTab);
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
        // Must match the two cases in getItem and getPageTitle.
        return Integer.valueOf(2);
    }

}
