/*
 * Shows one order passed in the "extra_order" extra, with its fields in a list header and its
 * state history loaded into the list below. Nothing is shown or loaded when the intent has no
 * extras.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.adapters.StateOrderAdapter;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.Order;
import com.ralvadex.dm.lib.domain.State;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity
{
	private ListView listView;
	private StateOrderAdapter adapter;
	private View headerView;
	private List<State> states;
	private Order order = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showContent();
		listView = (ListView) findViewById(R.id.ActivityOrderDetail_List);

        // The header is inflated without a parent and added before any adapter is set, so it stays
        // at the top of the list.
        headerView = getLayoutInflater().inflate(R.layout.order_detail_header, null);
        listView.addHeaderView(headerView);

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			order = (Order)extras.getSerializable("extra_order");

			TextView title = (TextView) headerView.findViewById(R.id.ActivityOrderDetail_Name);
			TextView description = (TextView) headerView.findViewById(R.id.ActivityOrderDetail_Description);
			TextView number = (TextView) headerView.findViewById(R.id.ActivityOrderDetail_Number);
			TextView status = (TextView) headerView.findViewById(R.id.ActivityOrderDetail_Status);
			TextView date = (TextView) headerView.findViewById(R.id.ActivityOrderDetail_Date);

			DealerUtils.setMotocenterText(R.string.ActivityOrderDetail_MotoNumber, number);
			DealerUtils.setBrpText(R.string.ActivityOrderDetail_BRPNumber, number);

			title.setText(order.name);
			description.setText(order.description);
			number.setText(order.number);
			status.setText(order.status);
            date.setText(DealerUtils.formatDateAndTime(order.lastChangeDateTime));

			// Under the balt flag the description row is hidden, although its text has already
			// been set.
			if (AppConfig.balt)
				headerView.findViewById(R.id.ActivityOrderDetail_RowOrderDescription).setVisibility(View.GONE);

			loadOrderHistory(order.id);
		}
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_order_detail;
	}

	/**
	 * The adapter is attached only when there are states; with an empty or null history the list
	 * shows just the header.
	 */
	private void showOrderHistory()
	{
		if (states != null && !states.isEmpty()) {
			listView.setAdapter(adapter);
		}
	}

	private void loadOrderHistory(String id)
	{
		addSubscription(ServiceRepository.getInstance().getOrdersHistory(id)
			.subscribe(new DialogSubscriber<List<State>>(this) {
				@Override
				public void onNext(List<State> states1) {
					// An empty adapter is still built when no states come back, but
					// showOrderHistory does not attach it.
					states = states1;
					if (states != null && !states.isEmpty()) {
						adapter = new StateOrderAdapter(OrderDetailActivity.this, OrderDetailActivity.this.states);
					}
					else {
						adapter = new StateOrderAdapter(OrderDetailActivity.this, new ArrayList<>());
					}
					showOrderHistory();
				}
			}));
	}
}
