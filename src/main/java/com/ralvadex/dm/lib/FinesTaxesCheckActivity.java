package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

/**
 * Check of traffic fines and transport taxes, one tab each. It is opened from the services grid
 * once the profile is complete.
 */
public class FinesTaxesCheckActivity extends BaseActivity {

    @Override
    protected String getScreenName() {
        return "FinesTaxesCheck";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fines_taxes_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();
        TabLayout tabs = (TabLayout) findViewById(R.id.ActivityFinesTaxesCheck_Tabs);
        tabs.addTab(tabs.newTab().setText(R.string.FinesCheck_FinesTab));
        tabs.addTab(tabs.newTab().setText(R.string.FinesCheck_TransportTaxTab));
    }
}
