/*
 * Serves credit brands, car models and per-dealer brand ids from the API, and registers, reads and
 * deletes credit requests. The constructor of the lazily created singleton builds each shared
 * source once: the brand list and the dealer-to-brand-ids map are cached, and model lists come
 * through KeyedCache instances keyed by brand id or by brand and dealer. getBrandsForDealer
 * narrows the cached map to one dealer with DealerBrandFilter, zips it with the cached brand list
 * and filters through BrandFilterCombiner and filterBrands.
 */
package com.ralvadex.dm.lib.autoparts;

import android.util.Pair;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarCreditEntity;
import com.ralvadex.dm.lib.domain.CarModel;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.KeyedCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CreditRepository extends BaseService {
    private static CreditRepository instance;

    private ApiClient apiClient;
    private Observable<List<Brand>> brandsObservable;
    private Observable<Map<String, List<String>>> brandIdsByDealer;
    private KeyedCache<String, List<CarModel>> brandModelsCache;
    private KeyedCache<Pair<String, String>, List<CarModel>> dealerModelsCache;

    private CreditRepository(MainThreadBus eventBus) {
        super(eventBus);
        // apiClient has to be set first, because every source and factory below calls
        // apiClient.getApi().
        apiClient = DmApplication.getInstance().getApiClient();

        // cache() sits before map, so the response is fetched once and replayed, while the list
        // extraction runs again for each subscriber.
        brandsObservable = apiClient.getApi().getCreditBrands()
                .subscribeOn(Schedulers.io())
                .cache()
                .map(BrandsListExtractor.getInstance());

        brandModelsCache = new KeyedCache<>(new KeyedCache.ObservableFactory<String, List<CarModel>>() {
            @Override
            public Observable<List<CarModel>> create(String brandId) {
                return apiClient.getApi().getCreditModelsByBrand(brandId)
                        .subscribeOn(Schedulers.io())
                        .map(CarModelsByBrandExtractor.getInstance());
            }
        });

        // Keys are Pairs of brand id first and dealer id second, the order in which
        // getModelsByBrandAndDealer builds them and this call reads them.
        dealerModelsCache = new KeyedCache<>(new KeyedCache.ObservableFactory<Pair<String, String>, List<CarModel>>() {
            @Override
            public Observable<List<CarModel>> create(Pair<String, String> request) {
                return apiClient.getApi().getCreditModelsByBrandAndDealer(request.first, request.second)
                        .subscribeOn(Schedulers.io())
                        .map(CarModelsByDealerExtractor.getInstance());
            }
        });

        // Here map runs before cache(), so the dealer map is built once and the same Map instance
        // is replayed to every subscriber.
        brandIdsByDealer = apiClient.getApi().getCreditBrandIdsForDealers()
                .subscribeOn(Schedulers.io())
                .map(CreditBrandIdsMapper.getInstance())
                .cache();
    }

    /**
     * Synchronized lazy creation, so that concurrent first callers cannot end up with two
     * repositories that have separate caches.
     */
    public static synchronized CreditRepository getInstance() {
        if (instance == null) {
            instance = new CreditRepository(MainThreadBus.getInstance());
        }

        return instance;
    }

    //region Credit CRUD

    public Observable<CarCreditEntity> registerCredit2(CarCreditEntity requestCreditEntity) {
        return apiClient.getApi().registerCredit(requestCreditEntity)
                .subscribeOn(Schedulers.io());
    }

    public Observable<CarCreditEntity> getCredit2(final String creditId) {
        return apiClient.getApi().getCredit(creditId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<Response> deleteCredit2(String id) {
        return apiClient.getApi().deleteCredit(id)
                .subscribeOn(Schedulers.io());
    }

    //endregion

    //region Brands

    public Observable<List<Brand>> getBrands() {
        return brandsObservable;
    }

    public Observable<List<CarModel>> getModelsByBrand(String brandId) {
        return brandModelsCache.get(brandId);
    }

    //endregion

    //region Dealer auto brands

    public Observable<List<CarModel>> getModelsByBrandAndDealer(String brandId, String dealerId) {
        return dealerModelsCache.get(new Pair<>(brandId, dealerId));
    }

    public Observable<Map<String, List<String>>> getBrandIdsForDealers() {
        return brandIdsByDealer;
    }

    /**
     * A dealer absent from the map yields an empty id list and so an empty brand list rather than
     * an error; both inputs are cached sources.
     */
    public Observable<List<Brand>> getBrandsForDealer(String dealerId) {
        return Observable.zip(
                brandIdsByDealer.map(DealerBrandFilter.create(dealerId)),
                brandsObservable,
                BrandFilterCombiner.create(this));
    }

    /**
     * Keeps the order of brands, not of brandIds; an empty brandIds gives an empty list. Example:
     * ids [b2] with brands [b1, b2, b3] gives [b2].
     */
    List<Brand> filterBrands(final List<String> brandIds, final List<Brand> brands) {
        final List<Brand> brandList = new ArrayList<>();
        for (Brand brand : brands) {
            if (brandIds.contains(brand.id)) {
                brandList.add(brand);
            }
        }
        return brandList;
    }

    //endregion
}
