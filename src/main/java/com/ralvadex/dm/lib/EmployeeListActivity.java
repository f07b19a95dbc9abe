/*
 * Staff directory for one dealer. The dealer arrives serialized in the intent, and its department
 * list feeds DepartmentStaffAdapter, which mixes department rows and people. Item taps are
 * filtered so only Employee items start MasterInfoActivity.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralvadex.dm.lib.adapters.DepartmentStaffAdapter;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Department;
import com.ralvadex.dm.lib.domain.Employee;

import java.util.ArrayList;

/**
 * Phone book of the dealer passed in the "dealer" extra: its departments, each followed by its
 * staff. Tapping a person opens their card in MasterInfoActivity.
 */
public class EmployeeListActivity extends BaseActivity {

    private DepartmentStaffAdapter adapter;

    @Override
    protected String getScreenName() {
        return "EmployeeList";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        // A missing extra gives null, which the next steps handle with an empty department list.
        Dealer dealer = (Dealer) getIntent().getSerializableExtra("dealer");
        ListView list = (ListView) findViewById(R.id.ActivityEmployeeList_List);
        list.setEmptyView(findViewById(R.id.ActivityEmployeeList_TextEmpty));

        adapter = new DepartmentStaffAdapter(this,
                dealer != null && dealer.departments != null ? dealer.departments : new ArrayList<Department>());
        list.setAdapter(adapter);
        // Department rows are headers; only a person opens a card.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Object item = adapter.getItem(position);
            if (item instanceof Employee) {
                Intent intent = new Intent(EmployeeListActivity.this, MasterInfoActivity.class);
                // The card gets the Employee object itself, with is_master set to false.
                intent.putExtra("employee", (Employee) item);
                intent.putExtra("is_master", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_employee_list;
    }
}
