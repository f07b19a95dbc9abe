/*
 * Hosts AdvancedStockSearchFragment in the R.id.content container and forwards it the launching
 * intent's extras.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;

import com.ralvadex.dm.lib.fragments.AdvancedStockSearchFragment;

public class AdvancedStockSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showContent();

        // Skipped on recreation because the fragment manager already restores the fragment, which
        // avoids a second copy.
        if (savedInstanceState == null) {
            AdvancedStockSearchFragment fragment = AdvancedStockSearchFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_stock_search;
    }
}
