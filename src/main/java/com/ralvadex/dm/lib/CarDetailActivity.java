/*
 * Shows a stock car's details by placing a StockCarFragment, built from this activity's intent
 * extras, into the content layout.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.StockCarFragment;

/**
 * A stock car's details.
 */
public class CarDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // Added only on first creation; after recreation the fragment manager restores the
        // fragment, so it is not rebuilt and keeps its state.
        if (savedInstanceState == null) {
            StockCarFragment fragment = StockCarFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return " hosts StockCarFragment for the car_id extra (dealer_id and new_cars_flag passed on):CarDetail";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_stock_result;
    }
}
