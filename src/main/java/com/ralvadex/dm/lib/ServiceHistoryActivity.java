/*
 * Lists the user's requests in a ListView with an empty-state text and reloads them on every
 * resume. onResume zips the cached history source with the dealer list into one Pair, so rows are
 * redrawn only after both have arrived. showHistory then refills, in place, the two lists the
 * adapter holds by reference. A tap marks the item reviewed in ServiceRepository and redraws the
 * list.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvadex.dm.lib.adapters.ServiceHistoryAdapter2;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's request history (service, maintenance and test-drive requests, callbacks, credit,
 * insurance, accessory and parts requests), newest first as the server sends them. Opening an
 * item marks it reviewed, which clears the dot on the services tile. The rows show the slot times
 * in the dealer's time zone, so the dealers (sales and service) are loaded alongside.
 */
public class ServiceHistoryActivity extends BaseActivity {

    /**
     * Owned by this screen but shared with the adapter, so they are cleared and refilled in place,
     * never replaced.
     */
    private final List<UserHistoryItem> items = new ArrayList<>();
    private final List<Dealer> dealers = new ArrayList<>();
    private ServiceHistoryAdapter2 adapter;

    @Override
    protected String getScreenName() {
        return "ServiceHistory";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById(R.id.ActivityServiceHistory_List);
        list.setEmptyView(findViewById(R.id.ActivityServiceHistory_TextEmpty));
        // The adapter gets these same list objects, which is why showHistory mutates them and then
        // calls notifyDataSetChanged.
        adapter = new ServiceHistoryAdapter2(this, items, dealers);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::handleItemClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading state stays until onNext calls showContent.
        showLoading();
        // zip emits one Pair from the first history value and the first dealer value; the two true
        // flags take both dealer kinds. The result is moved to the main thread because onNext
        // touches the adapter and views.
        addSubscription(Observable.zip(ServiceRepository.getInstance().getUserHistoryCache().buildSource(),
                DealerRepository.getInstance().loadDealers(true, true), ServiceHistoryActivity::mergeLists)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<Pair<List<UserHistoryItem>, List<Dealer>>>(this) {
                    @Override
                    public void onNext(Pair<List<UserHistoryItem>, List<Dealer>> history) {
                        showHistory(history.first, history.second);
                    }
                }));
    }

    /**
     * Joins the history with the dealer list the rows need; a missing list counts as empty.
     */
    static Pair<List<UserHistoryItem>, List<Dealer>> mergeLists(List<UserHistoryItem> history, List<Dealer> dealerList) {
        // For example, a null history with three dealers gives an empty history list and those
        // three dealers, so showHistory never gets null.
        return Pair.create(history != null ? history : new ArrayList<>(), dealerList != null ? dealerList : new ArrayList<>());
    }

    private void showHistory(List<UserHistoryItem> history, List<Dealer> dealerList) {
        items.clear();
        items.addAll(history);
        dealers.clear();
        dealers.addAll(dealerList);
        adapter.notifyDataSetChanged();
        showContent();
    }

    public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserHistoryItem item = items.get(position);
        // The item is marked by its id and its type together; the redraw lets the adapter show the
        // new reviewed state.
        ServiceRepository.getInstance().setItemReviewed(item.getItemId(), item.getItemType(), true);
        adapter.notifyDataSetChanged();
    }
}
