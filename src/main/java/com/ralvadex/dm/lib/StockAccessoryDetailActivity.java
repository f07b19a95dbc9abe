/*
 * Hosts AccessoryDetailFragment in content_layout, built from this activity's intent extras, and
 * reuses the stock result layout.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.AccessoryDetailFragment;

/**
 * An accessory's details.
 */
public class StockAccessoryDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // Skipped after recreation, because the restored fragment is already attached and a
        // replace would discard its state.
        if (savedInstanceState == null) {
            AccessoryDetailFragment fragment = AccessoryDetailFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return " hosts AccessoryDetailFragment for the accessory_ID_param_key extra:StockAccessoryDetail";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_stock_result;
    }
}
