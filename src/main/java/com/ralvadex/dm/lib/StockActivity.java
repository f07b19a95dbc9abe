/*
 * Reads a list of StockCategory values from the intent and builds one ViewPager page per category
 * through StockPagerAdapter, with the TabLayout bound to the pager. The tab row appears only with
 * two or more categories. An empty-state text appears only when the list is empty, and that
 * includes a missing extra.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvadex.dm.lib.adapters.StockPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock screen: one tab per stock category passed in EXTRA_CATEGORIES (new cars, used cars,
 * accessories), in the order given. With a single category the tab row is hidden.
 */
public class StockActivity extends BaseActivity {

    public static final String EXTRA_CATEGORIES = "StockActivity:Categories";

    /**
     * The stock lists the screen can show; the list in EXTRA_CATEGORIES holds these constants.
     */
    public enum StockCategory {
        NEW_CARS, USED_CARS, ACCESSORIES
    }

    /**
     * Empty by default, so a missing or wrongly typed extra shows the empty text and no pages.
     */
    private List<StockCategory> categories = new ArrayList<>();

    @Override
    protected String getScreenName() {
        return "Stocks";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_stock;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        Object extra = getIntent().getSerializableExtra(EXTRA_CATEGORIES);
        // A null extra fails instanceof and keeps the empty list; the element types are not
        // checked by the cast.
        if (extra instanceof List) {
            categories = (List<StockCategory>) extra;
        }
        TabLayout tabs = (TabLayout) findViewById(R.id.ActivityStock_Tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.ActivityStock_Pager);
        // One page a category; the adapter gives the tab titles.
        pager.setAdapter(new StockPagerAdapter(getSupportFragmentManager(), this, categories));
        tabs.setupWithViewPager(pager);
        // With zero or one category there is nothing to switch between, so the tab row is removed
        // from layout.
        tabs.setVisibility(categories.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ActivityStock_TextEmpty)
                .setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
