/*
 * Keeps one app-wide state for the stock accessory catalog: brand, category and accessory lists, a
 * search form, search parameters and a selection. Each load or request method runs one API call on
 * the io scheduler and receives the result on the main thread. It then updates a field where
 * needed and posts an event through the component, so listeners should read the getters after that
 * event. Failures go to ErrorReportingSubscriber, and no event is posted for them here. Search
 * form responses are merged into the stored form by mergeSearchForm rather than replacing it.
 */
package com.ralvadex.dm.lib.stockaccessory;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.AccessoryCategory;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchForm;
import com.ralvadex.dm.lib.domain.StockAccessoriesSearchParams;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockAccessoryRequest;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StockAccessoryPresenter extends BaseService {

    private static StockAccessoryPresenter instance;
    /**
     * The three lists start empty, so the getters return an empty list before the first load. Each
     * load replaces the list object rather than filling the existing one.
     */
    private List<Brand> brands = new ArrayList<>();
    private List<AccessoryCategory> categories = new ArrayList<>();
    private List<StockAccessory> accessories = new ArrayList<>();
    private SelectionState selection = new SelectionState();
    /**
     * One shared instance that updateSearchField changes and reloads; getSearchParams returns this
     * same object.
     */
    private StockAccessoriesSearchParams searchParams = new StockAccessoriesSearchParams();
    /**
     * Null until setSearchForm is called or the first loadSearchForm response arrives, which
     * mergeSearchForm then stores as it is.
     */
    private StockAccessoriesSearchForm searchForm;
    private ApiClient api;

    protected StockAccessoryPresenter(MainThreadBus component) {
        super(component);
        // The application context must be a DmApplication, or this cast fails with a
        // ClassCastException.
        api = ((DmApplication) DmApplication.getAppContext())
                .getApiClient();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized StockAccessoryPresenter getInstance() {
        if (instance == null) {
            instance = new StockAccessoryPresenter(MainThreadBus.getInstance());
        }
        return instance;
    }

    /**
     * Returns the live list. A reload stores a new list, so references taken earlier keep showing
     * the old data.
     */
    public List<Brand> getBrands() {
        return brands;
    }

    public List<AccessoryCategory> getCategories() {
        return categories;
    }

    public List<StockAccessory> getAccessories() {
        return accessories;
    }

    public SelectionState getSelection() {
        return selection;
    }

    public StockAccessoriesSearchParams getSearchParams() {
        return searchParams;
    }

    public StockAccessoriesSearchForm getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(StockAccessoriesSearchForm data) {
        searchForm = data;
    }

    public void loadBrands() {
        // Because results are delivered on the main thread, the field assignment and the event
        // post in onNext happen there, never on the io thread.
        api.getApi().getStockAccessoriesBrandsRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<DmList<Brand>>() {
                    @Override
                    public void onNext(DmList<Brand> brands) {
                        // The list is stored before the event is posted so that listeners calling
                        // getBrands see the new data.
                        StockAccessoryPresenter.this.brands = brands.getList();
                        component.post(new BrandsLoadedEvent());
                    }
                });
    }

    public void loadCategories(String brandId) {
        // Each response overwrites categories whatever brand it was for, so when calls overlap,
        // the last response to arrive wins.
        api.getApi().getStockAccessoriesCategoriesRx(brandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<DmList<AccessoryCategory>>() {
                    @Override
                    public void onNext(DmList<AccessoryCategory> categories) {
                        StockAccessoryPresenter.this.categories = categories.getList();
                        component.post(new CategoriesLoadedEvent());
                    }
                });
    }

    public void loadAccessories(StockAccessoriesSearchParams searchParams) {
        // Goes through the ApiClient method with the given params rather than the stored
        // searchParams field, and leaves that field unchanged.
        api.getStockAccessories(searchParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<DmList<StockAccessory>>() {
                    @Override
                    public void onNext(DmList<StockAccessory> accessories) {
                        StockAccessoryPresenter.this.accessories = accessories.getList();
                        component.post(new AccessoriesLoadedEvent());
                    }
                });
    }

    public void loadSearchForm(StockAccessoriesSearchParams therequest) {
        api.getStockAccessoriesSearchForm(therequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<StockAccessoriesSearchForm>() {
                    @Override
                    public void onNext(StockAccessoriesSearchForm data) {
                        // Merging before posting lets listeners read the combined form from
                        // getSearchForm.
                        mergeSearchForm(data);
                        component.post(new SearchFormLoadedEvent());
                    }
                });
    }

    public void updateSearchField(StockAccessoriesSearchForm.UpdatedField field){
        // Marks which field changed on the shared params and then reloads the form with them, so
        // the request sends the whole current searchParams with updatedField set.
        searchParams.updatedField = field;
        loadSearchForm(searchParams);
    }

    public void loadAccessory(String accessoryId) {
        // The fetched accessory is not stored; it is only passed on inside AccessoryLoadedEvent.
        api.getApi().getStockAccessory(accessoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<StockAccessory>() {
                    @Override
                    public void onNext(StockAccessory accessory) {
                        component.post(new AccessoryLoadedEvent(accessory));
                    }
                });
    }

    public void requestAccessory(StockDealer dealer, StockAccessory currentAccessory) {
        // Both dealer and currentAccessory must be non-null; only the dealer's id and name and the
        // accessory's id go into the request.
        StockAccessoryRequest request = new StockAccessoryRequest();
        request.dealerId = dealer.DealerId;
        request.dealerName = dealer.Name;
        request.accessoryId = currentAccessory.id;
        api.getApi().requestStockAccessoryRx(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<StockAccessoryRequest>() {
                    @Override
                    public void onNext(StockAccessoryRequest request) {
                        // The returned request is ignored; only the event is posted.
                        component.post(new RequestSentEvent());
                    }
                });
    }

    public void deleteRequest(String requestId) {
        api.getApi().deleteStockAccessoryRequestRx(requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorReportingSubscriber<Response>() {
                    @Override
                    public void onNext(Response response) {
                        // The Response body is not read; any emitted Response counts as success.
                        component.post(new RequestDeletedEvent());
                    }
                });
    }

    private void mergeSearchForm(StockAccessoriesSearchForm data) {
        // Most fields in a response replace the stored ones only when non-null, so a partial
        // answer keeps earlier values. For example, with regions set and dealers null, regions are
        // replaced and dealers are kept.
        if (searchForm != null) {
            if (data.regionId != null) {
                searchForm.regionId = data.regionId;
            }
            if (data.regions != null) {
                searchForm.regions = data.regions;
            }
            if (data.dealers != null) {
                searchForm.dealers = data.dealers;
            }
            if (data.brands != null) {
                searchForm.brands = data.brands;
            }
            if (data.categories != null) {
                searchForm.categories = data.categories;
            }
            if (data.models != null) {
                searchForm.models = data.models;
            }
            if (data.maxPrice != null) {
                searchForm.maxPrice = data.maxPrice;
            }
            if (data.minPrice != null) {
                searchForm.minPrice = data.minPrice;
            }
            // itemsCount is copied on every merge, without a null check.
            searchForm.itemsCount = data.itemsCount;
            if (data.availability != null) {
                searchForm.availability = data.availability;
            }
            if (data.dealerId != null) {
                searchForm.dealerId = data.dealerId;
            }
            if (data.brandId != null) {
                searchForm.brandId = data.brandId;
            }
            if (data.categoryId != null) {
                searchForm.categoryId = data.categoryId;
            }
            if (data.modelName != null) {
                searchForm.modelName = data.modelName;
            }
            if (data.startPrice != null) {
                searchForm.startPrice = data.startPrice;
            }
            if (data.endPrice != null) {
                searchForm.endPrice = data.endPrice;
            }
            // updatedField is always copied, so a response with a null updatedField clears the
            // previous marker.
            searchForm.updatedField = data.updatedField;
        } else {
            // When no form is stored yet, the first response becomes the stored form object
            // itself.
            searchForm = data;
        }
    }

    /**
     * A plain holder for the chosen brand, the chosen category and a selected flag; the presenter
     * only hands it out and never changes it.
     */
    public static class SelectionState{
        private Brand brand;
        private AccessoryCategory category;
        private boolean selected;

        public Brand getBrand() {
            return brand;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public AccessoryCategory getCategory() {
            return category;
        }

        public void setCategory(AccessoryCategory category) {
            this.category = category;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
