/*
 * Hosts StockAccessoriesResultFragment in content_layout and hands it this activity's intent
 * extras unchanged.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.StockAccessoriesResultFragment;

/**
 * Accessory results.
 */
public class StockAccessoriesResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, and replacing it would drop its restored state.
        if (savedInstanceState == null) {
            StockAccessoriesResultFragment fragment = StockAccessoriesResultFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return " hosts StockAccessoriesResultFragment, which reads the search from StockAccessoryPresenter:StockAccessoriesResult";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_stock_result;
    }
}
