/*
 * Hosts the sorted station lists as pages of a ViewPager under a TabLayout. DealerSortPagerAdapter
 * supplies the pages through the child fragment manager. The pager opens on the second page and
 * keeps nearby pages alive. Selecting a tab logs the chosen sort type, and reselecting a tab
 * scrolls that page's list back to the top.
 */
package com.ralvadex.dm.lib.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.DealerSortPagerAdapter;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;

public class GasStationsListsFragment extends BaseFragment {

    private DealerSortPagerAdapter adapter;

    public static GasStationsListsFragment newInstance() {
        return new GasStationsListsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gas_stations_lists, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager pager = (ViewPager) view.findViewById(R.id.Gas_StationsLists);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.Gas_StationsListsTabs);

        adapter = new DealerSortPagerAdapter(getChildFragmentManager(), getActivity());
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // Set after setupWithViewPager, so the tab strip follows and starts on the second tab.
        pager.setCurrentItem(1);
        // Keeps pages up to three positions away from the current one created, so their fragments
        // stay cached for onTabReselected.
        pager.setOffscreenPageLimit(3);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener moves the pager to the tapped tab itself, then logs a sort type
                // chosen by tab position.
                pager.setCurrentItem(tab.getPosition());
                String filterType;
                switch (tab.getPosition()){
                    case 0:
                        filterType = "Nearest";
                        break;
                    case 1:
                        filterType = "Price";
                        break;
                    case 2:
                        filterType = "Rating";
                        break;

                    // Any position outside 0 to 2 is logged as "Nearest".
                    default:
                        filterType = "Nearest";
                        break;
                }
                AnalyticsLogger.logEvent("GasStationsListSortType", "Type", filterType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Scrolls only when the cached page is a DealerListFragment. A page that has not
                // been created yet is skipped.
                Fragment fragment = adapter.getCachedFragment(tab.getPosition());
                if (fragment != null && fragment instanceof DealerListFragment){
                    ((DealerListFragment) fragment).scrollToTop();
                }
            }
        });
    }
}
