/*
 * Hosts StockResultsFragment in content_layout and passes it the intent extras unchanged.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.StockResultsFragment;

/**
 * Stock results.
 */
public class StockResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // Only on first creation; after a configuration change the fragment manager restores the
        // existing fragment and its state.
        if (savedInstanceState == null) {
            StockResultsFragment fragment = StockResultsFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return " hosts StockResultsFragment with the opener's extras (brand, model, search filters, new or used):StockResults";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_stock_result;
    }
}
