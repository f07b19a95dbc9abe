/*
 * Loads road-assist entries from the server, keeps the last received list cached on disk as a
 * fallback, and logs phone calls. observeRoadAssists chains this package's helper steps: the
 * request on io, DmList unwrapping, cache fallback on error, cache write, sort by order, and then
 * storing the sorted list on the main thread. getRoadAssists returns null until such a stream has
 * emitted.
 */
package com.ralvadex.dm.lib.roadassist;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.PhoneCallInfo;
import com.ralvadex.dm.lib.domain.RoadAssist;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.CacheHelper;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoadAssistRepository extends BaseService {
    private static RoadAssistRepository instance;

    private Observable<List<RoadAssist>> roadAssistsObservable;
    /**
     * Package-visible so StoreRoadAssistsAction can set it; the shown code writes it only there,
     * on the main thread.
     */
    List<RoadAssist> roadAssists;
    /**
     * This initializer runs before the constructor body, which builds the request observable from
     * it.
     */
    private ApiClient api = DmApplication.getInstance().getApiClient();

    public synchronized static RoadAssistRepository getInstance() {
        if (instance == null) {
            instance = new RoadAssistRepository(MainThreadBus.getInstance());
        }
        return instance;
    }

    protected RoadAssistRepository(MainThreadBus mainThreadBus) {
        super(mainThreadBus);
        // Built once and reused by every call to observeRoadAssists.
        roadAssistsObservable = api.getApi().getRoadAssistsRx().asObservable().subscribeOn(Schedulers.io()).map(GetListFunc.getInstance());
    }

    public List<RoadAssist> getRoadAssists() {
        return roadAssists;
    }

    // Falls back to the cached list on error, caches fresh data, sorts by order and keeps the result.
    public Observable<List<RoadAssist>> observeRoadAssists() {
        // The fallback comes before the cache write, so a fallback list is written back to the
        // cache. The sort runs on the computation scheduler.
        return roadAssistsObservable.observeOn(Schedulers.computation())
                .onErrorReturn(FallbackRoadAssistsFunc.of(this))
                .doOnNext(CacheRoadAssistsAction.of(this)).map(SortRoadAssistsFunc.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(StoreRoadAssistsAction.of(this));
    }

    /**
     * Package-visible for CacheRoadAssistsAction; it shares its cache key with
     * loadCachedRoadAssists.
     */
    final void cacheRoadAssists(List<RoadAssist> roadAssists) {
        CacheHelper.saveList(roadAssists, "road_assists_cache");
    }

    /**
     * The TypeToken supplies the generic list type that Gson needs to rebuild RoadAssist elements.
     */
    final List<RoadAssist> loadCachedRoadAssists() {
        return CacheHelper.loadList("road_assists_cache", new TypeToken<ArrayList<RoadAssist>>() {
        }.getType());
    }

    /**
     * Fire-and-forget: errors go to ErrorReportingSubscriber, and a null objectId leaves that
     * field at its default.
     */
    public void logPhoneCall(String objectId, final String phone, int type) {
        PhoneCallInfo callInfo = new PhoneCallInfo();
        if (objectId != null) {
            callInfo.objectId = objectId;
        }
        callInfo.phone = phone;
        callInfo.type = type;

        api.getApi().logCallRx(callInfo).subscribe(new ErrorReportingSubscriber());
    }


}
