/*
 * Shows an advanced accessory-stock search form whose state lives in the StockAccessoryPresenter
 * singleton: the search params hold the user's choices, and the search form holds the options,
 * price bounds and item count to display. Each picker row opens a list dialog. A choice is written
 * into the params, the loading dialog is shown, and the presenter is asked to update the form for
 * that field. When SearchFormLoadedEvent arrives, the loading dialog is hidden and every row is
 * rebound from the refreshed form. Brand and category changes clear the fields that depend on them
 * and set a one-shot flag, so the next price binding selects the full new range.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.StockAccessoriesResultActivity;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.domain.AccessoryCategory;
import com.ralvadex.dm.lib.domain.StockSearchForm.CarAvailability;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.SimpleDealer;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchForm;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchParams;
import com.ralvadex.dm.lib.stockaccessory.SearchFormLoadedEvent;
import com.ralvadex.dm.lib.stockaccessory.StockAccessoryPresenter;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.DmRowView;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.List;

public class AdvancedStockAccessoriesSearchFragment extends PickerFragment {
    private DmRowView brandRow;
    private DmRowView categoryRow;
    private DmRowView regionRow;
    private DmRowView dealerRow;
    private DmRowView availabilityRow;
    private RangeSeekBar priceRangeBar;
    private Button searchButton;

    /**
     * Set by setCategory and setBrand, and cleared by consumeSkipFlag during the next
     * bindPriceRange, so only the first rebind after the change resets the price selection.
     */
    private boolean categoryChanged;
    private boolean brandChanged;
    /**
     * Multiple passed to AppUtils.floorToMultiple and ceilToMultiple, both for the bar bounds
     * taken from the form and for the values written back from the bar.
     */
    private int pricePrecision = 1000;

    /**
     * Creates the fragment with params attached as its arguments bundle.
     */
    public static AdvancedStockAccessoriesSearchFragment newInstance(Bundle params) {
        AdvancedStockAccessoriesSearchFragment fragment = new AdvancedStockAccessoriesSearchFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advanced_stock_accessories_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        brandRow = (DmRowView)view.findViewById(R.id.brand_row_view);
        categoryRow = (DmRowView)view.findViewById(R.id.category_row_view);
        regionRow = (DmRowView)view.findViewById(R.id.region_row_view);
        dealerRow = (DmRowView)view.findViewById(R.id.dealer_row_view);
        availabilityRow = (DmRowView)view.findViewById(R.id.availability);
        priceRangeBar = (RangeSeekBar)view.findViewById(R.id.price_range_seek_bar);
        searchButton = (Button)view.findViewById(R.id.search_button);

        // All three visibility checks read the same AppConfig.isMonoDealer flag, so the brand,
        // region and dealer rows are hidden or shown together.
        if(!isBrandVisible())
            brandRow.setVisibility(View.GONE);

        if(!isRegionVisible())
            regionRow.setVisibility(View.GONE);

        if(!isDealerVisible())
            dealerRow.setVisibility(View.GONE);

        // если производитель и/или категория выбраны заранее,
        // делаем их невыбираемыми
        if (StockAccessoryPresenter.getInstance().getSelection().isSelected()) {

            // бренд выбран заранее, делаем невыбираемым
            if (StockAccessoryPresenter.getInstance().getSelection().getBrand() != null) {
                // Only the row's content view is disabled; bindBrandRow still attaches a click
                // listener to the row itself.
                brandRow.getContentView().setEnabled(false);
            }

            // категория выбрана заранее, делаем невыбираемой
            if (StockAccessoryPresenter.getInstance().getSelection().getCategory() != null) {
                categoryRow.getContentView().setEnabled(false);
            }
        }

        // The availability and search clicks are bound before the form is available because
        // neither reads the form when bound; the other rows need searchForm() and are bound in
        // bindAllRows.
        bindAvailabilityClick();
        bindSearchButton();

        // If the presenter already holds a form, the rows are bound at once. Otherwise an update
        // with NONE requests the form, and the loaded event handler binds the rows later.
        if(searchForm() != null) {
            bindAllRows();
        } else {
            showProgress();
            StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.NONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called through the Otto bus when a SearchFormLoadedEvent is posted. It hides the loading
     * dialog that is shown before each updateSearchField call here, then rebinds every row, the
     * price bar and the button title from the current form.
     */
    @com.squareup.otto.Subscribe
    public void handleStockAccessoriesSearchFormLoadedEvent(SearchFormLoadedEvent event) {
        hideProgress();
        bindAllRows();
    }

    private boolean isBrandVisible() {
        return !AppConfig.isMonoDealer;
    }

    private boolean isRegionVisible() {
        return !AppConfig.isMonoDealer;
    }

    private boolean isDealerVisible() {
        return !AppConfig.isMonoDealer;
    }

    /**
     * Both accessors ask the presenter on every call instead of caching the result, so each use
     * gets whatever objects the presenter holds at that moment.
     */
    private StockAccessoriesSearchParams searchParams() {
        return StockAccessoryPresenter.getInstance().getSearchParams();
    }

    private StockAccessoriesSearchForm searchForm() {
        return StockAccessoryPresenter.getInstance().getSearchForm();
    }

    /**
     * Binds only when the form has a brand list; with a null list the row keeps whatever listener
     * and text it had before.
     */
    private void bindBrandRow() {
        if (searchForm().brands != null) {
            brandRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackBrandPickerClick();
                    // The brand list is read from searchForm() again at click time, so a form
                    // refreshed after binding is the one shown in the dialog.
                    final BaseListDialog<Brand> dialog = createBrandPicker(searchForm().brands, R.drawable.stock_accessory_placeholder);
                    dialog.setCallback(new BaseListDialog.ItemCallback<Brand>() {
                        @Override
                        public void onItemSelected(Brand item) {
                            setBrand(item);
                        }

                        @Override
                        public void onCancelled() {
                            // Cancelling the dialog clears the brand, which triggers the same
                            // reset and BRAND update as a real selection.
                            setBrand(null);
                        }
                    });
                    dialog.show();
                }
            });

            StockAccessoriesSearchParams params = searchParams();

            // Text is set only for a chosen brand; unlike the category row, a null brand leaves
            // the existing text in place.
            if (params.brand != null)
                brandRow.setText(params.brand.name);
        }
    }

    /**
     * Category and price bounds depend on the brand, so they are cleared before the BRAND update.
     * brandChanged makes the next bindPriceRange select the full range of the new form.
     */
    private void setBrand(Brand brand) {
        searchParams().brand = brand;

        setRowValue(brand, brandRow, new Labeler<Brand>() {
            @Override
            public String label(Brand item) {
                return item.name;
            }
        });

        showProgress();
        searchParams().category = null;
        searchParams().startPrice = null;
        searchParams().endPrice = null;
        brandChanged = true;
        StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.BRAND);
    }

    private void bindCategoryRow() {
        if (searchForm().categories != null) {
            categoryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Categories are read from the form at click time, in the same way as brands.
                    final BaseListDialog<AccessoryCategory> dialog = createAccessoryPicker(searchForm().categories);
                    dialog.setCallback(new BaseListDialog.ItemCallback<AccessoryCategory>() {
                        @Override
                        public void onItemSelected(AccessoryCategory item) {
                            setCategory(item);
                        }

                        @Override
                        public void onCancelled() {
                            setCategory(null);
                        }
                    });
                    dialog.show();
                }
            });

            StockAccessoriesSearchParams params = searchParams();

            // The category row is cleared explicitly when no category is set, because setBrand
            // nulls the category and the rebind after it must drop the old label.
            if (params.category != null)
                categoryRow.setText(params.category.name);
            else
                categoryRow.clearText();
        }
    }

    /**
     * Keeps the brand and clears only the price bounds; categoryChanged then has the next price
     * bind select the full range for the new category.
     */
    private void setCategory(AccessoryCategory category) {
        searchParams().category = category;

        setRowValue(category, categoryRow, new Labeler<AccessoryCategory>() {
            @Override
            public String label(AccessoryCategory item) {
                return item.name;
            }
        });

        showProgress();
        searchParams().startPrice = null;
        searchParams().endPrice = null;
        categoryChanged = true;
        StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.CATEGORY);
    }

    private void bindRegionRow() {
        if(searchForm().regions != null) {
            regionRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Regions are read from the presenter's form at click time, not from the form
                    // present at binding.
                    final List<City> regions = StockAccessoryPresenter.getInstance().getSearchForm().regions;
                    final BaseListDialog<City> dialog = createCityPicker(regions);
                    dialog.setCallback(new BaseListDialog.ItemCallback<City>() {
                        @Override
                        public void onItemSelected(City item) {
                            AdvancedStockAccessoriesSearchFragment.this.setRegion(item);
                        }

                        @Override
                        public void onCancelled() {
                            setRegion(null);
                        }
                    });
                    dialog.show();
                }
            });

            StockAccessoriesSearchParams params = searchParams();

            if (params.region != null)
                regionRow.setText(params.region.name);
        }
    }

    /**
     * Only the region changes here: the price bounds and other params are kept, so the current
     * range is sent along with the REGION update.
     */
    private void setRegion(City region) {
        searchParams().region = region;

        setRowValue(region, regionRow, new Labeler<City>() {
            @Override
            public String label(City item) {
                return item.name;
            }
        });

        showProgress();
        StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.REGION);
    }

    private void bindDealerRow() {
        if(searchForm().dealers != null) {
            dealerRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dealers are read from the presenter's form at click time.
                    final List<SimpleDealer> dealers = StockAccessoryPresenter.getInstance().getSearchForm().dealers;
                    final BaseListDialog<SimpleDealer> dialog = createDealerPicker(dealers);
                    dialog.setCallback(new BaseListDialog.ItemCallback<SimpleDealer>() {
                        @Override
                        public void onItemSelected(SimpleDealer item) {
                            AdvancedStockAccessoriesSearchFragment.this.setDealer(item);
                        }

                        @Override
                        public void onCancelled() {
                            AdvancedStockAccessoriesSearchFragment.this.setDealer(null);
                        }
                    });
                    dialog.show();
                }
            });

            StockAccessoriesSearchParams params = searchParams();

            if (params.dealer != null)
                dealerRow.setText(params.dealer.name);
        }
    }

    /**
     * Like setRegion, this keeps all other params, including the price range, and requests a
     * DEALER update.
     */
    private void setDealer(SimpleDealer dealer) {
        searchParams().dealer = dealer;

        setRowValue(dealer, dealerRow, new Labeler<SimpleDealer>() {
            @Override
            public String label(SimpleDealer item) {
                return item.name;
            }
        });

        showProgress();
        StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.DEALER);
    }

    /**
     * The bar is enabled only when the form has both price bounds and minPrice is not above
     * maxPrice. Otherwise it is disabled, and its earlier range and listener are left as they
     * were.
     */
    private void bindPriceRange() {
        final StockAccessoriesSearchForm form = searchForm();
        if ((form.minPrice != null) && (form.maxPrice != null) && (form.minPrice <= form.maxPrice)) {
            final int minPrice = AppUtils.floorToMultiple(form.minPrice, pricePrecision);
            final int maxPrice = AppUtils.ceilToMultiple(form.maxPrice, pricePrecision);
            // The bar's limits are the rounded form bounds, so the selectable range can extend
            // past the raw minPrice and maxPrice by up to one pricePrecision step.
            priceRangeBar.setRangeValues(minPrice, maxPrice);

            // After a brand or category change, the selection becomes the full rounded range.
            // These values go into the form, not the params, so the params keep the nulls set by
            // setBrand or setCategory.
            if (consumeSkipFlag()) {
                form.startPrice = minPrice;
                form.endPrice = maxPrice;
            }

            // The thumbs are set from the form's startPrice and endPrice; a null bound leaves that
            // thumb untouched.
            if (form.startPrice != null)
                priceRangeBar.setSelectedMinValue(form.startPrice);

            if (form.endPrice != null)
                priceRangeBar.setSelectedMaxValue(form.endPrice);

            // The listener rounds the chosen thumbs the same way as the bounds, stores them in the
            // params and requests a PRICE update. The rebind after that update calls
            // setRangeValues and sets the thumbs again from the form.
            priceRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                    StockAccessoriesSearchParams params = searchParams();
                    params.startPrice = AppUtils.floorToMultiple(minValue, pricePrecision);
                    params.endPrice = AppUtils.ceilToMultiple(maxValue, pricePrecision);
                    showProgress();
                    StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.PRICE);
                }
            });
            // Notifying only when a drag ends keeps a drag from sending a stream of PRICE
            // requests.
            priceRangeBar.setNotifyWhileDragging(false);
            priceRangeBar.setEnabled(true);
        } else {
            priceRangeBar.setEnabled(false);
        }
    }

    // сбрасывает флаг смены категории или бренда, возвращает true если один из них был установлен
    private boolean consumeSkipFlag() {
        // Category is checked first. If both flags are set, one call clears only categoryChanged
        // and brandChanged stays set, so the following bind resets the range again.
        if (categoryChanged) {
            categoryChanged = false;
            return true;
        }
        if (brandChanged) {
            brandChanged = false;
            return true;
        }
        return false;
    }

    private void bindAvailabilityClick() {
        // Unlike the other rows, cancelling here sets CarAvailability.ALL instead of null. The
        // chosen value is shown only when bindAvailability runs on the next rebind.
        availabilityRow.setOnClickListener(view -> {
            final BaseListDialog<CarAvailability> dialog = createAvailabilityPicker();
            dialog.setCallback(new BaseListDialog.ItemCallback<CarAvailability>() {
                @Override
                public void onItemSelected(CarAvailability item) {
                    setAvailability(item);
                }

                @Override
                public void onCancelled() {
                    setAvailability(CarAvailability.ALL);
                }
            });
            dialog.show();
        });
    }

    private void bindSearchButton() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked even when navigation is then skipped because the params are
                // null.
                Analytics.trackSearchClick();
                StockAccessoriesSearchParams params = searchParams();
                if (params != null) {
                    // The intent carries no extras; the chosen params stay in
                    // StockAccessoryPresenter.
                    Intent intent = new Intent(getActivity(), StockAccessoriesResultActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    // выставить все данные формы на экран
    private void bindAllRows() {
        // Rebinds every row from the presenter's current form; it runs both on first display and
        // after each loaded event.
        bindBrandRow();
        bindCategoryRow();
        bindRegionRow();
        bindDealerRow();
        bindPriceRange();
        // Availability is shown from the params rather than the form.
        bindAvailability(searchParams().availability);

        // The button title comes from formatTitle applied to the form's item count.
        searchButton.setText(formatTitle(searchForm().itemsCount));
    }

    /**
     * Casts the host to BaseActivity. The loading dialog is shown before every presenter update in
     * this class and is hidden only by the loaded event handler.
     */
    private void showProgress() {
        ((BaseActivity) getActivity()).getLoadingDialog().show();
    }

    private void hideProgress() {
        ((BaseActivity) getActivity()).getLoadingDialog().hide();
    }

    private void setAvailability(CarAvailability availability) {
        searchParams().availability = availability;
        showProgress();
        StockAccessoryPresenter.getInstance().updateSearchField(StockAccessoriesSearchForm.UpdatedField.AVAILABILITY);
    }

    private void bindAvailability(final CarAvailability availability) {
        // ALL is passed as null, so the row shows no selection for the default value. Other values
        // are labeled from the car_availability_values string array at index getIntValue().
        setRowValue(availability == CarAvailability.ALL ? null : availability, availabilityRow,  new Labeler<CarAvailability>() {
            @Override
            public String label(CarAvailability item) {
                return getContext().getResources().getStringArray(R.array.car_availability_values)[item.getIntValue()];
            }
        });
    }
}
