/*
 * Shows the profile of the gas station currently selected in the shared GasStationManager. The
 * screen has a header bound to a profile view model, a price table built by hand from the station
 * details, and a two-page pager with a services page and a comments page. The outer fragment and
 * both page fragments read the singleton manager instead of arguments, and carry Otto @Subscribe
 * handlers. A new selection rebuilds prices, tab titles and comments and returns to the first
 * page. A full station load rebuilds prices and titles, and a comments load rebuilds comments and
 * the reviews title.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.databinding.CommentsListItemBinding;
import com.ralvadex.dm.lib.databinding.FragmentStationServicesBinding;
import com.ralvadex.dm.lib.databinding.GasStationFragmentBinding;
import com.ralvadex.dm.lib.gasstation.AzsSelectedEvent;
import com.ralvadex.dm.lib.gasstation.GasStationManager;
import com.ralvadex.dm.lib.gasstation.MultigoClientHolder;
import com.ralvadex.dm.lib.gasstation.MultigoHandlerHolder;
import com.ralvadex.dm.lib.network.multigo.Comment;
import com.ralvadex.dm.lib.network.multigo.StationDetail;
import com.ralvadex.dm.lib.profile.GasStationProfileViewModel;
import com.ralvadex.dm.lib.profile.GasStationViewModel;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AnalyticsLogger;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class GasStationFragment extends BaseFragment  {

    private GasStationFragmentBinding binding;
    private GasStationProfileViewModel stationViewModel;

    GasStationPagerAdapter pagerAdapter;

    private GasStationManager gasStationManager;

    public static GasStationFragment newInstance() {
        return new GasStationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gas_station_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gasStationManager = GasStationManager.getInstance();

        binding = GasStationFragmentBinding.bindDefault(view);
        stationViewModel = new GasStationProfileViewModel(gasStationManager, getContext());
        // The same view model is also handed to addListener.
        addListener(stationViewModel);

        binding.setStation(stationViewModel);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new GasStationPagerAdapter(getChildFragmentManager(), getContext());

        binding.pager.setAdapter(pagerAdapter);
        // The tabs take their titles from the adapter's getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.pager);

        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the two pages log events. Any other position logs nothing.
                switch (position){
                    case 0:
                        AnalyticsLogger.logEvent("GasStationFeaturesOpened");
                        break;
                    case 1:
                        AnalyticsLogger.logEvent("GasStationFeedbackOpened");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.routeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DealerUtils.openMapNavigation(getContext(), stationViewModel.getStation().getPosition());
            }
        });
        binding.descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on descriptionText logs the view model's phone number and then dials it.
                Analytics.trackCall( stationViewModel.getPhone());
                AppUtils.dialPhone( getContext(), stationViewModel.getPhone(), null);
            }
        });
        binding.distanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selected station's details when tapped, not when bound, so it uses
                // whatever the manager holds at that moment.
                AppUtils.openUrl(getContext(), gasStationManager.getSelectedAzsDetails().website);
            }
        });

        // If the details are not loaded yet, the table is built later by handleFullStationLoad.
        if (gasStationManager.getSelectedAzsDetails() != null){
            bindPriceTable();
        }
        AnalyticsLogger.logEvent("GasStationProfileOpened");
    }

    @Subscribe
    public void handleSelectAZS(AzsSelectedEvent ignored){
        // If the new selection has no details yet, bindPriceTable leaves the current rows until
        // handleFullStationLoad runs.
        bindPriceTable();
        // getItemPosition is not overridden, so the existing page fragments are kept. TabLayout
        // reloads the titles from the adapter, which updates the review count in the second title.
        pagerAdapter.notifyDataSetChanged();

        // Returns to the services page for the newly selected station.
        binding.pager.setCurrentItem(0);
    }

    @Subscribe
    public void handleFullStationLoad(MultigoHandlerHolder ignored){
        bindPriceTable();
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void handleCommentsLoad(MultigoClientHolder ignored){
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The class is static, so it holds no reference to the outer fragment. It keeps a context only
     * to resolve title strings.
     */
    private static class GasStationPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        Context context;
        public GasStationPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 give null. getCount limits the pager to those two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = GasStationServicesFragment.newInstance();
                    break;
                case 1:
                    fragment = GasStationCommentsFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = context.getString(R.string.FuelStaionServices);
                    break;
                case 1:
                    // The reviews title is formatted with the number of comments the manager
                    // currently holds for the selected station.
                    title = context.getString(R.string.FuelStaionReviews, GasStationManager.getInstance().getSelectedComments().size());
                    break;
            }
            return title;
        }
    }

    public static class GasStationCommentsFragment extends BaseFragment {

        LinearLayout commentsList;

        public static GasStationCommentsFragment newInstance() {
            return new GasStationCommentsFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_station_comments, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            commentsList = (LinearLayout)view.findViewById(R.id.comments_list);
            bindComments();
        }

        @Subscribe
        public void handleSelectAZS(AzsSelectedEvent ignored){
            bindComments();
        }

        @Subscribe
        public void handleCommentsLoad(MultigoClientHolder ignored){
            bindComments();
        }

        /**
         * Rebuilds the whole list on every call. removeAllViews keeps rows from piling up when
         * several events arrive.
         */
        private void bindComments(){
            List<Comment> comments = GasStationManager.getInstance().getSelectedComments();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            commentsList.removeAllViews();
            if (comments.size() == 0){

                TextView emptyLabel = new TextView(getContext());
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Converts 10 dp to pixels so the padding has the same physical size at any screen
                // density.
                int dp10 = AppUtils.dpToPx(getActivity(), 10);
                emptyLabel.setGravity(Gravity.CENTER);
                emptyLabel.setPadding(dp10, dp10, dp10, dp10);
                emptyLabel.setLayoutParams(params);
                emptyLabel.setTypeface(emptyLabel.getTypeface(), Typeface.BOLD);
                emptyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                emptyLabel.setText("Отзывы не найдены");

                commentsList.addView(emptyLabel);
            } else {
                for (int i = 0; i < comments.size(); i++) {

                    // Inflated against commentsList but not attached, so the parent's layout
                    // params apply. The row is added explicitly once it is bound.
                    View item = inflater.inflate(R.layout.comments_list_item, commentsList, false);
                    Comment comment = comments.get(i);
                    // Writes the list position onto the comment itself, so the objects in the
                    // manager's list are changed in place.
                    comment.index = i;
                    CommentsListItemBinding.bind(item).setComment(comment);

                    commentsList.addView(item);
                }
            }
        }
    }

    public static class GasStationServicesFragment extends BaseFragment {

        public static GasStationServicesFragment newInstance() {
            return new GasStationServicesFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_station_services, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The services page builds its own profile view model from the singleton, so it needs
            // no arguments from the outer fragment.
            GasStationProfileViewModel profileViewModel = new GasStationProfileViewModel(GasStationManager.getInstance(), getContext());
            FragmentStationServicesBinding.bind(view).setStation(profileViewModel);
            addListener(profileViewModel);
        }
    }
    
    /**
     * Does nothing without details. Otherwise it clears pricesContainer and adds one row per fuel
     * type in FUEL_TYPE_IDS order, skipping fuel types whose formatted price is " - ".
     * optionsContainer is then shown only if at least one row was added.
     */
    private void bindPriceTable(){

        if (gasStationManager.getSelectedAzsDetails() != null) {
            StationDetail stationDetail = gasStationManager.getSelectedAzsDetails();

            boolean hasRows = false;

            LayoutInflater inflater = LayoutInflater.from(getContext());
            binding.pricesContainer.removeAllViews();

            for (int fuelTypeId : GasStationManager.FUEL_TYPE_IDS) {
                String name = GasStationManager.getFuelLabel(fuelTypeId, getContext());
                String price = GasStationViewModel.formatPrice(GasStationViewModel.priceForFuel(stationDetail, fuelTypeId));
                // Only fuel types with a known price get a row
                if (!" - ".equals(price)) {
                    hasRows = true;

                    String date = DealerUtils.formatDateDefault(GasStationProfileViewModel.getOpenTime(stationDetail, fuelTypeId));

                    // Inflated against optionsContainer only to take its layout params. The row is
                    // then added to pricesContainer.
                    View fuelTypeView = inflater.inflate(R.layout.gas_station_price_table_row, binding.optionsContainer, false);
                    ((TextView) fuelTypeView.findViewById(R.id.fuel_type_name)).setText(name);
                    ((TextView) fuelTypeView.findViewById(R.id.fuel_type_price)).setText(price);
                    ((TextView) fuelTypeView.findViewById(R.id.fuel_type_date)).setText(date);

                    binding.pricesContainer.addView(fuelTypeView);
                }
            }

            binding.optionsContainer.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        }
    }

}
