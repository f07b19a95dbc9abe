/*
 * Shows a brand spinner and a carousel of car models for either new or used stock; onCreate picks
 * which one from the "new_cars_flag" argument. Once the activity is created, the brand list loads
 * from the network. Choosing a brand then loads that brand's models, and each model result
 * rebuilds the carousel. The models, selectedBrand and selectedModel fields are shared by these
 * callbacks and read by openStockResults, which opens the results screen only when a model is
 * selected.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralvadex.dm.lib.AdvancedStockSearchActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.StockActivity;
import com.ralvadex.dm.lib.StockResultActivity;
import com.ralvadex.dm.lib.adapters.BrandAdapter;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.ui.DmSpinner;
import com.ralvadex.dm.lib.ui.carousel.CarModelCarouselAdapter;
import com.ralvadex.dm.lib.ui.carousel.CarouselPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockCarsFragment extends StockListFragment {
    private ViewPager carouselPager;
    /**
     * Stays null until the first brand selection fills it, so setupCarousel and its page listener
     * must run only after a brand has been chosen.
     */
    private List<CarModelBase> models = null;
    /**
     * Set by the preselection in setupCarousel and by each carousel page change, and cleared on
     * every brand choice, so openStockResults does nothing while a model list is still loading.
     */
    private CarModelBase selectedModel;
    private List<Brand> brands = null;
    private Brand selectedBrand;
    private CarouselPagerAdapter carousel = null;
    private DmSpinner brandSpinner;
    private LinearLayout advancedSearchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag means new cars; getArguments() must return a bundle here, or this line
        // throws.
        setType(getArguments().getBoolean("new_cars_flag", true) ? StockActivity.StockCategory.NEW_CARS : StockActivity.StockCategory.USED_CARS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_cars, container, false);
        carouselPager = (ViewPager) view.findViewById(R.id.cars_view_pager);
        brandSpinner = (DmSpinner) view.findViewById(R.id.brand_spinner);
        advancedSearchLayout = (LinearLayout) view.findViewById(R.id.advanced_search_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        carouselPager.setVisibility(View.VISIBLE);
        // The advanced search screen gets the same flag, so it searches the same stock category as
        // this fragment.
        advancedSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AdvancedStockSearchActivity.class);
                intent.putExtra("new_cars_flag", isNewCars());
                startActivity(intent);
            }
        });
        // The brand callbacks use brandSpinner, which onCreateView assigns, so loading starts here
        // rather than in onCreate.
        loadBrands();
    }

    private boolean isNewCars() {
        return getType() == StockActivity.StockCategory.NEW_CARS;
    }

    private void setupCarousel() {
        carousel = new CarModelCarouselAdapter(getContext(), models);

        carousel.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index maps straight onto the models list the adapter was built from.
                selectedModel = models.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With five models the second one (index 1) is preselected; with one or two models the
        // first one (index 0) is preselected; with none, index 0 is passed to the pager but no
        // model is chosen.
        int nearestThirdIndex = models.size() > 2 ? 1 : 0;
        // an empty model list has no item to preselect
        if (nearestThirdIndex >= 0 && nearestThirdIndex < models.size()) {
            selectedModel = models.get(nearestThirdIndex);
        } else {
            selectedModel = null;
        }
        // The same index is passed to the pager, so the visible page matches selectedModel.
        setupPager(carouselPager, getContext(), carousel, nearestThirdIndex, ResetRangesCallback.create(this));
    }

    final void openStockResults() {
        // With no selection, for example after choosing the entry with a null id, a tap does
        // nothing. The brand passed on may be the one whose models are shown.
        if (selectedModel != null) {
            Intent intent = new Intent(getActivity(), StockResultActivity.class);
            intent.putExtra("model", selectedModel);
            intent.putExtra("brand", selectedBrand);
            intent.putExtra("is_need_block_brand_and_model", true);
            intent.putExtra("new_cars_flag", isNewCars());
            startActivity(intent);
        }
    }

    private void loadBrands() {
        getNetworkApi().execute(new ApiSpiceRequest(Brand.BrandList.class) {

            @Override
            public Object loadDataFromNetwork() throws Exception {
                return fetchBrandList();
            }

            public Brand.BrandList fetchBrandList() throws Exception {
                // The new or used category decides which brand endpoint is called, the same way
                // the model request below chooses its endpoint.
                return isNewCars() ? new Brand.BrandList(((ApiClient) this.getService()).getApi().getStockBrands().getList())
                        : new Brand.BrandList(((ApiClient) this.getService()).getApi().getUsedStockBrands().getList());
            }
        }, new BaseRequestListener<Brand.BrandList>() {
            @Override
            public void onSuccess(Brand.BrandList data) {
                brands = data.list;
                // Both false arguments go to BrandAdapter unchanged. The adapter's
                // getBrand(position) is what the selection listener reads back.
                brandSpinner.getSpinner().setAdapter(new BrandAdapter(getActivity(), brands, false, false));
                brandSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        final Brand brand = ((BrandAdapter) brandSpinner.getSpinner().getAdapter()).getBrand(position);
                        // An entry with a null id clears both selections and shows an empty
                        // carousel without making a network request.
                        if (brand.id == null) {
                            selectedBrand = null;
                            selectedModel = null;
                            models = new ArrayList<>();
                            setupCarousel();
                        } else {
                            selectedBrand = brand;
                            selectedModel = null;
                            // Each non-empty selection starts a new request. Earlier requests are
                            // not cancelled; the check in onSuccess filters out their results
                            // instead.
                            getNetworkApi().execute(new ApiSpiceRequest(CarModelBase.CarModelList.class) {

                                @Override
                                public Object loadDataFromNetwork() throws Exception {
                                    return fetchModelList();
                                }

                                public CarModelBase.CarModelList fetchModelList() throws Exception {
                                    // This uses the brand captured at selection, so a later
                                    // selection does not change which brand's models are fetched.
                                    return isNewCars() ? new CarModelBase.CarModelList(((ApiClient) this.getService()).getApi().getStockBrandModels(brand.id).getList())
                                            : new CarModelBase.CarModelList(((ApiClient) this.getService()).getApi().getUsedStockBrandModels(brand.id).getList());
                                }
                            }, new BaseRequestListener<CarModelBase.CarModelList>() {
                                @Override
                                public void onSuccess(CarModelBase.CarModelList data) {
                                    // Compares by reference to drop stale replies. If brand A is
                                    // chosen and then brand B, A's late reply finds selectedBrand
                                    // pointing at B and is ignored. It is also ignored if the
                                    // null-id entry was chosen in the meantime, because
                                    // selectedBrand is then null.
                                    if (selectedBrand != brand) {
                                        return;
                                    }
                                    models = data.list;
                                    setupCarousel();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }
}
