package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.ralvadex.dm.lib.sys.AppConfig;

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
        if (extra instanceof List) {
            categories = (List<StockCategory>) extra;
        }
        TabLayout tabs = (TabLayout) findViewById(R.id.ActivityStock_Tabs);
        for (StockCategory category : categories) {
            tabs.addTab(tabs.newTab().setText(getCategoryTitle(category)));
        }
        tabs.setVisibility(categories.size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ActivityStock_TextEmpty)
                .setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Tab title of a category; the moto and BRP builds name their vehicles differently.
     */
    private String getCategoryTitle(StockCategory category) {
        switch (category) {
            case NEW_CARS:
                return getString(AppConfig.moto ? R.string.Service_NewMoto
                        : AppConfig.brp ? R.string.Service_NewBRP : R.string.Service_NewAuto);
            case USED_CARS:
                return getString(AppConfig.moto ? R.string.Service_OldMoto
                        : AppConfig.brp ? R.string.Service_OldBRP : R.string.Service_OldAuto);
            default:
                return getString(R.string.Stocks_AccessoriesPageTitle);
        }
    }
}
