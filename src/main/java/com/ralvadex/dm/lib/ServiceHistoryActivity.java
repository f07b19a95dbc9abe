package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.domain.UserHistoryItem;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's request history (service, maintenance and test-drive requests, callbacks, credit,
 * insurance, accessory and parts requests), newest first as the server sends them. Opening an
 * item marks it reviewed, which clears the dot on the services tile.
 */
public class ServiceHistoryActivity extends BaseActivity {

    private final List<UserHistoryItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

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
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::handleItemClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        addSubscription(ServiceRepository.getInstance().getUserHistoryCache().buildSource()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<UserHistoryItem>>(this) {
                    @Override
                    public void onNext(List<UserHistoryItem> history) {
                        showHistory(history);
                    }
                }));
    }

    private void showHistory(List<UserHistoryItem> history) {
        items.clear();
        if (history != null) {
            items.addAll(history);
        }
        List<String> rows = new ArrayList<>();
        for (UserHistoryItem item : items) {
            String type = getString(getTypeTitle(item.getItemType()));
            rows.add(item.time != null ? type + ", " + DateFormatter.format(item.time) : type);
        }
        adapter.clear();
        adapter.addAll(rows);
        showContent();
    }

    private static int getTypeTitle(UserHistoryItem.ItemType type) {
        if (type == null) {
            return R.string.Service_Book;
        }
        switch (type) {
            case TEST_DRIVE_REQUEST:
                return R.string.Service_TestDrive;
            case PLAN_SERVICE_REQUEST:
                return R.string.Service_TO;
            case SERVICE_REQUEST:
                return R.string.Service_Title;
            case PHONE_CALL:
            case ORDER_CALL_ENTITY:
                return R.string.Service_OrderCall;
            case CAR_CREDIT_ENTITY:
                return R.string.Service_AutoCredit;
            case INSURANCE_ENTITY:
                return R.string.Service_AutoInsurance;
            case ACCESSORY_REQUEST:
                return R.string.Service_Accessories;
            default:
                return R.string.Service_AutoParts;
        }
    }

    public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserHistoryItem item = items.get(position);
        ServiceRepository.getInstance().setItemReviewed(item.getItemId(), item.getItemType(), true);
    }
}
