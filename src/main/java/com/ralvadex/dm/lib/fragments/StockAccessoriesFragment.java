/*
 * Entry screen for accessory stock, made of a brand spinner, a category pager and a link to
 * advanced search, all driven through the StockAccessoryPresenter singleton. That presenter holds
 * the brands, categories, current selection and search params. onActivityCreated shows the loading
 * dialog and asks for brands; BrandsLoadedEvent fills the spinner, picking a brand requests its
 * categories, and CategoriesLoadedEvent builds the pager. A photo click, routed through
 * AccessorySearchCallback, runs startSearch, which copies the selection into the search params and
 * opens the results screen. The two events arrive through Otto @Subscribe methods.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.AdvancedStockAccessoriesSearchActivity;
import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.StockAccessoriesResultActivity;
import com.ralvadex.dm.lib.StockActivity;
import com.ralvadex.dm.lib.adapters.BrandListAdapter;
import com.ralvadex.dm.lib.domain.AccessoryCategory;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchParams;
import com.ralvadex.dm.lib.stockaccessory.BrandsLoadedEvent;
import com.ralvadex.dm.lib.stockaccessory.CategoriesLoadedEvent;
import com.ralvadex.dm.lib.stockaccessory.StockAccessoryPresenter;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.ui.DmSpinner;
import com.ralvadex.dm.lib.ui.carousel.AccessoryCarouselAdapter;
import com.ralvadex.dm.lib.ui.carousel.CarouselPagerAdapter;

import java.util.List;

public class StockAccessoriesFragment extends StockListFragment {

    /**
     * Marks this StockListFragment as the accessories category.
     */
    public StockAccessoriesFragment() {
        setType(StockActivity.StockCategory.ACCESSORIES);
    }

    private ViewPager viewPager;
    private LinearLayout advancedSearchLayout;
    private DmSpinner brandSpinner;
    private CarouselPagerAdapter carousel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_accessories, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.accessories_view_pager);
        brandSpinner = (DmSpinner) view.findViewById(R.id.brand_spinner);
        advancedSearchLayout = (LinearLayout) view.findViewById(R.id.advanced_search_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewPager.setVisibility(View.VISIBLE);

        // Advanced search starts from an empty state: the params, the form and the selected flag
        // are reset before the activity opens.
        advancedSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackAdvancedSearchOpened();
                StockAccessoryPresenter.getInstance().getSearchParams().clear();
                StockAccessoryPresenter.getInstance().setSearchForm(null);
                StockAccessoryPresenter.getInstance().getSelection().setSelected(false);
                Intent searchIntent = new Intent(getContext(), AdvancedStockAccessoriesSearchActivity.class);
                startActivity(searchIntent);
            }
        });

        // The dialog stays up until BrandsLoadedEvent arrives.
        showProgress();
        StockAccessoryPresenter.getInstance().loadBrands();
    }

    @com.squareup.otto.Subscribe
    public void handleAccessoriesBrandsLoadedEvent(BrandsLoadedEvent event) {
        // The brands are read from the presenter, not from the event.
        hideProgress();
        loadBrands();
    }

    @com.squareup.otto.Subscribe
    public void handleAccessoriesCategoriesLoadedEvent(CategoriesLoadedEvent event) {
        // The progress shown when a brand is picked is hidden inside loadCategories.
        loadCategories();
    }

    private void loadBrands() {
        List<Brand> brands = StockAccessoryPresenter.getInstance().getBrands();

        BrandListAdapter brandAdapter = new BrandListAdapter(
                getContext(), brands, false, R.drawable.stock_accessory_placeholder);

        brandSpinner.getSpinner().setAdapter(brandAdapter);

        brandSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The brand is read back from the adapter at the selected position and stored as
                // the presenter's current brand before its categories are requested by brand.id.
                Brand brand = (Brand) ((BrandListAdapter) brandSpinner.getSpinner().getAdapter()).getItem(position);
                StockAccessoryPresenter.getInstance().getSelection().setBrand(brand);
                showProgress();
                StockAccessoryPresenter.getInstance().loadCategories(brand.id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        brandSpinner.getSpinner().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP is tracked, so each touch gesture is counted once; returning
                // false still lets the spinner handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Analytics.trackBrandSpinnerTouched();
                }
                return false;
            }
        });
    }

    private void loadCategories() {
        hideProgress();
        List<AccessoryCategory> categories = StockAccessoryPresenter.getInstance().getCategories();

        // A new adapter replaces the previous one each time a brand's categories load.
        carousel = new AccessoryCarouselAdapter(getContext(), categories);
        carousel.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes keep the presenter's selected category in step with the pager.
                AccessoryCategory category = (AccessoryCategory) carousel.getItem(position);
                StockAccessoryPresenter.getInstance().getSelection().setCategory(category);
            }
        });

        // Start on the second category when there are enough of them
        int startPosition = (categories.size() > 2) ? 1 : (categories.size() - 1);

        // Examples for startPosition: 5 categories give 1, 2 give 1 and 1 gives 0.
        // AccessorySearchCallback links photo clicks in the pager to startSearch.
        setupPager(viewPager, getContext(), carousel, startPosition, AccessorySearchCallback.create(this));
    }

    /**
     * The pager's current index is used directly as an index into the presenter's category list,
     * so the carousel and that list must order categories the same way.
     */
    private AccessoryCategory getCurrentCategory() {
        int position = viewPager.getCurrentItem();
        List<AccessoryCategory> categories = StockAccessoryPresenter.getInstance().getCategories();
        AccessoryCategory category = categories.get(position);
        return category;
    }

    /**
     * Package-private so AccessorySearchCallback can call it. The category is taken from the pager
     * itself, not only from the page-change listener. The params are cleared before brand and
     * category are copied in, because clearing afterwards would wipe them.
     */
    final void startSearch() {
        Analytics.trackAccessorySearch();
        AccessoryCategory category = getCurrentCategory();
        StockAccessoryPresenter.getInstance().getSelection().setCategory(category);
        StockAccessoryPresenter.getInstance().getSelection().setSelected(true);
        StockAccessoriesSearchParams searchParams = StockAccessoryPresenter.getInstance().getSearchParams();
        searchParams.clear();
        StockAccessoryPresenter.getInstance().setSearchForm(null);
        searchParams.brand = StockAccessoryPresenter.getInstance().getSelection().getBrand();
        searchParams.category = StockAccessoryPresenter.getInstance().getSelection().getCategory();
        Intent resultsIntent = new Intent(getContext(), StockAccessoriesResultActivity.class);
        startActivity(resultsIntent);
    }

    /**
     * The host activity must be a BaseActivity or the cast throws; hideProgress has the same rule.
     */
    private void showProgress() {
        ((BaseActivity) getActivity()).getLoadingDialog().show();
    }

    private void hideProgress() {
        ((BaseActivity) getActivity()).getLoadingDialog().hide();
    }
}
