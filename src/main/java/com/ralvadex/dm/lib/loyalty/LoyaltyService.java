/*
 * Lazily created singleton holding loyalty-card state: a replayable card list fetched from the
 * API, the selected card, and a per-card cache of operation lists. Every card-list load runs
 * LoyaltyCardsLoadAction, which picks or refreshes selectedCard, so reloading cards is how the
 * selection stays current. Adding a card goes straight to the API. Removing a card clears the
 * selection on the main thread, then reloads the list on the io scheduler.
 */
package com.ralvadex.dm.lib.loyalty;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.KeyValue;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyAuthData;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyOperation;
import com.ralvadex.dm.lib.domain.loyalty.LoyaltyUserData;
import com.ralvadex.dm.lib.network.DmApi;
import com.ralvadex.dm.lib.sys.EmptySubscriber;
import com.ralvadex.dm.lib.sys.ReplayValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoyaltyService extends BaseService {

    private DmApi api;
    private DmApplication app;
    /**
     * Set to the request data of the most recent add-card call.
     */
    private LoyaltyAuthData pendingAuth = null;
    /**
     * Starts as the NULL placeholder; package-private so this package's Rx helpers can read and
     * replace it.
     */
    ReplayValue<LoyaltyUserData> selectedCard;
    ReplayValue<List<LoyaltyUserData>> cards;
    /**
     * Keyed by card id; entries are only added.
     */
    private Map<String, ReplayValue<List<LoyaltyOperation>>> operationsCache;

    private static LoyaltyService instance = null;

    protected LoyaltyService(MainThreadBus component) {
        super(component);
        api = DmApplication.getInstance().getApiClient().getApi();
        app = DmApplication.getInstance();
        selectedCard = new ReplayValue<>(LoyaltyUserData.NULL);
        // Requests run on the io scheduler, and each emitted list first passes through
        // LoyaltyCardsLoadAction to update the selection.
        cards = new ReplayValue<>(api.getBonusCards().subscribeOn(Schedulers.io()).doOnNext(LoyaltyCardsLoadAction.create(this)));
        operationsCache = new HashMap<>();
    }

    public static LoyaltyService getInstance() {
        if (instance == null) {
            // The first call constructs the service, which registers it on the bus and sets up the
            // card source.
            instance = new LoyaltyService(MainThreadBus.getInstance());
        }
        return instance;
    }

    public ReplayValue<List<LoyaltyOperation>> getOperations(String cardId) {

        if (!this.operationsCache.containsKey(cardId)) {
            // Created once per card id; later calls return the same ReplayValue, so all callers
            // share its replayed results.
            this.operationsCache.put(cardId, new ReplayValue<List<LoyaltyOperation>>(api.getBonusOperations(cardId, 1, 100)));
        }

        return this.operationsCache.get(cardId);
    }

    public ReplayValue<List<LoyaltyUserData>> getCards() {
        return cards;
    }

    public ReplayValue<LoyaltyUserData> getSelectedCard() {
        return selectedCard;
    }

    public boolean hasSelectedCard() {
        return !selectedCard.value.isNull();
    }

    public void selectCard(LoyaltyUserData card) {
        this.selectedCard.setValue(card);
        // The empty subscriber only triggers a reload; the load action then refreshes the new
        // selection by id from the fresh list.
        this.cards.buildSource().observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptySubscriber());
    }

    /**
     * Reloads the cards; the load action refreshes the selected card, whose subscribers see the new
     * balance.
     */
    public Observable<LoyaltyUserData> reloadCard() {
        return this.cards.buildSource().observeOn(AndroidSchedulers.mainThread()).map(loaded -> selectedCard.value);
    }

    public Observable<Boolean> observeHasSelectedCard() {
        return selectedCard.getObservable().map(HasCardFunction.getInstance());
    }

    public Observable<LoyaltyUserData> observeSelectedCard() {
        // Reloads cards, takes the selected card, loads its operations, then emits the selected
        // card once those operations have been fetched.
        return this.cards.buildSource().flatMap(OperationsCardFunction.create(this)).flatMap(SelectCardFunction.create(this)).flatMap(CardsCardFunction.create(this));
    }

    private Observable<LoyaltyUserData> addCardWithAuth(LoyaltyAuthData authData) {
        this.pendingAuth = authData;
        // Returns the API call unchanged; the card list is not reloaded here.
        return api.addBonusCard(authData);
    }

    public Observable<LoyaltyUserData> addCardWithOwner(String number, String owner) {
        LoyaltyAuthData authData = new LoyaltyAuthData();
        authData.parameters.add(new KeyValue("Number", number));
        authData.parameters.add(new KeyValue("Owner", owner));
        return this.addCardWithAuth(authData);
    }

    public Observable<LoyaltyUserData> addCardWithPin(String number, String pin) {
        LoyaltyAuthData authData = new LoyaltyAuthData();
        authData.parameters.add(new KeyValue("Number", number));
        authData.parameters.add(new KeyValue("Pin", pin));
        return this.addCardWithAuth(authData);
    }

    public Observable<LoyaltyUserData> addCardByNumber(String number) {
        LoyaltyAuthData authData = new LoyaltyAuthData();
        authData.parameters.add(new KeyValue("Number", number));
        return this.addCardWithAuth(authData);
    }

    public Observable<List<LoyaltyUserData>> removeSelectedCard() {
        return removeCard(this.selectedCard.value.id);
    }

    public Observable<List<LoyaltyUserData>> removeCard(String cardId) {
        // Delete runs on io, the selection reset runs on the main thread for its subscribers, and
        // the card reload runs back on io; the stream emits the reloaded list.
        return api.deleteBonusCard(cardId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(RemoveCardAction.create(this)).observeOn(Schedulers.io()).flatMap(RemoveCardsFunction.create(this));
    }

}
