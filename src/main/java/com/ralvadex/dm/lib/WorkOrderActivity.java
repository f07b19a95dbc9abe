package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.Order;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.DateFormatter;

import java.util.ArrayList;
import java.util.List;


/**
 * The user's open work orders at the dealers: number, name, status and the time of the last
 * change. A work-order push notification opens this screen as well.
 */
public class WorkOrderActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;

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
        ListView list = (ListView) findViewById(R.id.ActivityWorkOrder_List);
        list.setEmptyView(findViewById(R.id.ActivityWorkOrder_TextEmpty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        addSubscription(ServiceRepository.getInstance().getUserOrders()
                .subscribe(new ActivityErrorSubscriber<List<Order>>(this) {
                    @Override
                    public void onNext(List<Order> orders) {
                        showOrders(orders);
                    }
                }));
    }

    private void showOrders(List<Order> orders) {
        List<String> rows = new ArrayList<>();
        if (orders != null) {
            for (Order order : orders) {
                StringBuilder row = new StringBuilder();
                row.append(getString(R.string.WorkOrder_Number, order.number != null ? order.number : ""));
                if (order.name != null) {
                    row.append('\n').append(order.name);
                }
                if (order.status != null) {
                    row.append('\n').append(order.status);
                }
                if (order.lastChangeDateTime != null) {
                    row.append('\n').append(DateFormatter.format(order.lastChangeDateTime));
                }
                rows.add(row.toString());
            }
        }
        adapter.clear();
        adapter.addAll(rows);
        showContent();
    }
}
