/*
 * Lists the user's work orders next to their vehicles. On every resume it shows the loading state,
 * zips the orders from ServiceRepository with the vehicles from UserRepository, and installs a
 * fresh OrderListAdapter on the main thread. A row tap passes the adapter's order at that position
 * to OrderDetailActivity as "extra_order". Errors go to ActivityErrorSubscriber.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.widget.ListView;

import com.ralvadex.dm.lib.adapters.OrderListAdapter;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.Order;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;


/**
 * The user's open work orders at the dealers: number, name, status and the time of the last
 * change, with the picture of the order's car. Tapping an order opens its status history
 * (OrderDetailActivity). A work-order push notification opens this screen as well.
 */
public class WorkOrderActivity extends BaseActivity {

    private ListView list;

    @Override
    protected String getScreenName() {
        return "WorkOrders";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_work_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = (ListView) findViewById(R.id.ActivityWorkOrder_List);
        // The empty text shows whenever the adapter has no rows, including an empty result after
        // both lists loaded.
        list.setEmptyView(findViewById(R.id.ActivityWorkOrder_TextEmpty));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            // Reads the order from whichever adapter is installed now, so it always matches the
            // rows on screen.
            intent.putExtra("extra_order", ((OrderListAdapter) parent.getAdapter()).getOrder(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that a status changed while away shows up; the loading view
        // covers the previous list meanwhile.
        showLoading();
        // zip waits until both sources have emitted and pairs their values through combineLists;
        // an error from either source ends the stream.
        addSubscription(Observable.zip(ServiceRepository.getInstance().getUserOrders(),
                UserRepository.getInstance().getVehiclesState().buildSource(), WorkOrderActivity::combineLists)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<Pair<List<Order>, List<UserVehicle>>>(this) {
                    @Override
                    public void onNext(Pair<List<Order>, List<UserVehicle>> orders) {
                        list.setAdapter(new OrderListAdapter(WorkOrderActivity.this, orders.first, orders.second));
                        showContent();
                    }
                }));
    }

    /**
     * Pairs the orders with the user's cars, whose pictures the rows show; a missing list counts
     * as empty.
     */
    static Pair<List<Order>, List<UserVehicle>> combineLists(List<Order> orders, List<UserVehicle> vehicles) {
        // For example, a null vehicle list with three orders becomes three orders paired with an
        // empty list, so the adapter never receives null.
        return Pair.create(orders != null ? orders : new ArrayList<>(), vehicles != null ? vehicles : new ArrayList<>());
    }
}
