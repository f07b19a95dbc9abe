/*
 * Hosts AdvancedStockAccessoriesSearchFragment in this activity's content layout and passes it the
 * launching intent's extras.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.AdvancedStockAccessoriesSearchFragment;

public class AdvancedStockAccessoriesSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            AdvancedStockAccessoriesSearchFragment fragment = AdvancedStockAccessoriesSearchFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_advanced_stock_accessories_search;
    }

}
