/*
 * Loads message threads and dealers, pairs them into per-dealer QA descriptions, and keeps the set
 * of dealer ids with unreviewed messages, persisted through CacheHelper. In multi-dealer mode,
 * refresh subscribes loadedObservable: ThreadItemsAssigner stores the threads, then the dealers
 * request runs and DealersLoadedAction stores the dealers, builds descriptions and reapplies the
 * saved unreviewed flags. In mono-dealer mode the network is skipped and one default description
 * is used. setReviewed updates flags and the saved set, then posts DealerQaChangedEvent on the
 * bus. The request methods run on the io scheduler and deliver on the Android main thread.
 */
package com.ralvadex.dm.lib.dealerqa;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.AppQuestion;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.DealerQADescription;
import com.ralvadex.dm.lib.domain.chat.DialogItem;
import com.ralvadex.dm.lib.domain.chat.ThreadItem;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.CacheHelper;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.client.Response;

import rx.schedulers.Schedulers;

/**
 * Dealer QA backend manager.
 */
public class DealerQaRepository extends BaseService {

    /**
     * Used in mono-dealer mode; only dealerId is set, so the other fields keep their defaults.
     */
    public static DealerQADescription createDefaultDescription() {
        final DealerQADescription description = new DealerQADescription();
        description.dealerId = "KIA_dealer_ID";
        return description;
    }

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static DealerQaRepository instance = null;

    /**
     * Package-private so the assigner actions in this package can write them; each stays null
     * until its request emits.
     */
    List<ThreadItem> threadItems;
    List<Dealer> dealers;
    List<DialogItem> dialogItems;

    /**
     * buildDescriptions and mono-dealer refresh replace this with a new list, so a list obtained
     * earlier from getDealerQaDescriptions is not updated.
     */
    private List<DealerQADescription> dealerQaDescriptions = new ArrayList<>();

    /** Cached set of unreviewed dealer ids, loaded lazily from the cache. */
    private Set<String> unreviewedDealerIds = null;

    private ApiClient api;

    /**
     * The last three fields hold the observables most recently built by sendQuestion or
     * sendAppQuestion, loadDealer and loadDialogItems.
     */
    private rx.Observable<Boolean> loadedObservable;
    private rx.Observable<Response> lastQuestionRequest;
    private rx.Observable<Dealer> dealerRequest;
    private rx.Observable<List<DialogItem>> dialogRequest;

    public static synchronized DealerQaRepository getInstance() {
        if (instance == null) {
            instance = new DealerQaRepository(MainThreadBus.getInstance());
        }
        return instance;
    }

    /**
     * Built once in the constructor; each refresh subscribes to the combined chain again.
     */
    private rx.Observable<List<ThreadItem>> threadItemsObservable;
    private rx.Observable<List<Dealer>> dealersObservable;

    private DealerQaRepository(MainThreadBus component) {
        super(component);
        api = DmApplication.getInstance().getApiClient();

        // The map extracts the list from the DmList, and doOnNext stores it in threadItems before
        // the dealers request is started by the flatMap below.
        threadItemsObservable = api.getApi().getThreadItemsRx()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(ThreadItemsUnwrapper.getInstance())
                .doOnNext(ThreadItemsAssigner.create(this));

        // DealersLoadedAction runs after observeOn, so dealers, descriptions and the reviewed
        // flags are updated on the main thread.
        dealersObservable = api.getDealersRx(null, null, true, true)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(DealersUnwrapper.getInstance())
                .doOnNext(DealersLoadedAction.create(this));

        // The dealers are loaded once the threads are in, as buildDescriptions needs both. The value
        // is always TRUE, because the useful work happens in the assigner side effects.
        loadedObservable = threadItemsObservable.flatMap(threadItems -> dealersObservable, AlwaysTrueCombiner.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public List<Dealer> getDealers() {
        return dealers;
    }

    public List<DealerQADescription> getDealerQaDescriptions() {
        return dealerQaDescriptions;
    }

    public List<DialogItem> getDialogItems() {
        return dialogItems;
    }

    public rx.Observable<Boolean> getLoadedObservable() {
        return loadedObservable;
    }

    /**
     * Builds a user-authored DialogItem stamped with the current time; nothing is sent until the
     * returned observable is subscribed.
     */
    public rx.Observable<Response> sendQuestion(String dealerId, String text) {
        DialogItem item;

        item = new DialogItem();
        item.isFromUser = true;
        item.text = text;
        item.timeUtc = new Date(System.currentTimeMillis());

        lastQuestionRequest = api.getApi().addQuestionRx(item, dealerId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return lastQuestionRequest;
    }

    public rx.Observable<Response> sendAppQuestion(AppQuestion question) {
        lastQuestionRequest = api.getApi().addQuestionRx(question)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return lastQuestionRequest;
    }

    public rx.Observable<Dealer> loadDealer(String dealerId) {
        dealerRequest = api.getApi().getDealerRx(dealerId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return dealerRequest;
    }

    /**
     * A null dealerId selects the all-dialogs endpoint with its own unwrapper and assigner. Either
     * branch ends by storing the list in dialogItems.
     */
    public rx.Observable<List<DialogItem>> loadDialogItems(String dealerId) {
        if (dealerId != null) {
            dialogRequest = api.getApi().getDialogItemsRx(dealerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(DialogItemsByDealerUnwrapper.getInstance())
                    .doOnNext(DealerDialogsAssigner.create(this));
        } else {
            dialogRequest = api.getApi().getDialogItemsRx()
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(DialogItemsUnwrapper.getInstance())
                    .doOnNext(DialogItemsAssigner.create(this));
        }
        return dialogRequest;
    }

    /**
     * Reads and writes share one cache key, so the set saved here is what loadUnreviewedIds
     * returns later.
     */
    private void saveUnreviewedIds(Set<String> value) {
        CacheHelper.saveSet("dealer_ids_with_not_reviewed_messages", value);
    }

    private Set<String> loadUnreviewedIds() {
        return CacheHelper.loadSet("dealer_ids_with_not_reviewed_messages");
    }

    /**
     * Reads the cache only on first use; after that, the field is the working set that
     * addUnreviewed and removeUnreviewed change in place.
     */
    private Set<String> getUnreviewedIds() {
        if (unreviewedDealerIds == null) {
            unreviewedDealerIds = loadUnreviewedIds();
        }
        return unreviewedDealerIds;
    }

    /**
     * Changes the set from getUnreviewedIds and writes it back; removing an id that is absent
     * still saves.
     */
    private void removeUnreviewed(String dealerId) {
        Set<String> copy = getUnreviewedIds();
        copy.remove(dealerId);
        unreviewedDealerIds = copy;
        saveUnreviewedIds(unreviewedDealerIds);
    }

    private void addUnreviewed(String dealerId) {
        Set<String> copy = getUnreviewedIds();
        copy.add(dealerId);
        unreviewedDealerIds = copy;
        saveUnreviewedIds(unreviewedDealerIds);
    }

    /**
     * Rebuilds the set from the descriptions alone. With d1 reviewed and d2 not, the saved set
     * becomes {d2}, and ids that were saved for dealers without a description are dropped.
     */
    private void recomputeUnreviewed() {
        Set<String> newValue = new HashSet<>();
        for (DealerQADescription description : dealerQaDescriptions) {
            if (!description.isReviewed()) {
                newValue.add(description.dealerId);
            }
        }
        unreviewedDealerIds = newValue;
        saveUnreviewedIds(unreviewedDealerIds);
    }

    /**
     * May load the set from the cache; true when at least one dealer id is stored.
     */
    public boolean hasUnreviewed() {
        return !getUnreviewedIds().isEmpty();
    }

    public void refresh() {
        if (AppConfig.isMonoDealer) {
            dealerQaDescriptions = new ArrayList<>();
            dealerQaDescriptions.add(createDefaultDescription());
            // The default description becomes unreviewed only if its dealer id is in the saved
            // set.
            markAllUnreviewed();
        } else {
            // onNext has nothing to do, because the loading work happens in the doOnNext actions;
            // errors go to ErrorReportingSubscriber.
            loadedObservable.subscribe(new ErrorReportingSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {

                }
            });
        }
    }

    /**
     * With a matching description, nothing happens when the flag already equals value, so repeated
     * calls post no event. Without one, the saved set is updated directly and an event is always
     * posted.
     */
    public void setReviewed(String dealerId, boolean value) {
        DealerQADescription description = findDescription(dealerId);
        if (description != null) {
            if (description.isReviewed() != value) {
                description.setReviewed(value);
                recomputeUnreviewed();
                component.post(new DealerQaChangedEvent());
            }
        } else {
            if (value) {
                removeUnreviewed(dealerId);
            } else {
                addUnreviewed(dealerId);
            }
            component.post(new DealerQaChangedEvent());
        }
    }

    /**
     * Scans the whole list and keeps the last dealer whose id matches; returns null when none
     * match. Every dealer needs a non-null dealerId because equals is called on it.
     */
    private static Dealer findDealer(String id, List<Dealer> list) {
        Dealer result = null;
        for (int i = 0; i < list.size(); i++) {
            result = list.get(i).dealerId.equals(id) ? list.get(i) : result;
        }
        return result;
    }

    /**
     * Requires threadItems and dealers to both be set; loadedObservable guarantees this order.
     * Threads whose dealer is missing are skipped: threads for d1 with 3 items and for d9, with
     * only d1 loaded, give one description for d1 with messagesCount 3.
     */
    final void buildDescriptions() {
        dealerQaDescriptions = new ArrayList<>();
        for (ThreadItem item : threadItems) {
            Dealer dealer = findDealer(item.dealerId, dealers);
            if (dealer != null) {
                DealerQADescription desc = new DealerQADescription();

                desc.dealerName = dealer.name;
                desc.dealerId = dealer.dealerId;
                desc.messagesCount = item.itemsCount;

                dealerQaDescriptions.add(desc);
            }
        }
    }

    /**
     * Returns the first description with an equal dealerId, or null.
     */
    private DealerQADescription findDescription(String dealerId) {
        for (DealerQADescription description : dealerQaDescriptions) {
            if (description.dealerId.equals(dealerId)) {
                return description;
            }
        }
        return null;
    }

    /**
     * Only sets flags to false, for saved ids that have a description; it never marks anything
     * reviewed. The change event is posted even when nothing changed.
     */
    final void markAllUnreviewed() {
        Set<String> ids = getUnreviewedIds();
        for (String id : ids) {
            DealerQADescription dsc = findDescription(id);
            if (dsc != null) {
                dsc.setReviewed(false);
            }
        }
        component.post(new DealerQaChangedEvent());
    }
}
