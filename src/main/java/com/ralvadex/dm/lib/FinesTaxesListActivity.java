/*
 * Builds a two-tab pager of fines or taxes from the intent extras. Whether EXTRA_INN is present
 * alone decides taxes versus fines, and the whole extras bundle goes to FinesTabsAdapter, which
 * builds the tab fragments. Those fragments call back onFineSelected or onTaxSelected, which open
 * FinesTaxesDetailActivity by id.
 */
package com.ralvadex.dm.lib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ralvadex.dm.lib.adapters.FinesTabsAdapter;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.fragments.FinesListFragment;
import com.ralvadex.dm.lib.fragments.FinesListFragment2;

/**
 * Unpaid and paid fines (by driver licence and certificate) or taxes (by INN), one tab each. The
 * unpaid ones come with the intent from the check; the paid ones are loaded. A tap opens details.
 */
public class FinesTaxesListActivity extends BaseActivity
        implements FinesListFragment.OnFineSelectedListener, FinesListFragment2.OnTaxSelectedListener {

    /**
     * Extras the opener supplies; the adapter receives them all, and EXTRA_INN must be present for
     * the taxes mode.
     */
    public static final String EXTRA_DRIVER_LICENSE = "FinesTaxesListActivity:DriverLicense";
    public static final String EXTRA_REG_CERT_NUMBER = "FinesTaxesListActivity:RegCertNumber";
    public static final String EXTRA_FINES = "FinesTaxesListActivity:Fines";
    public static final String EXTRA_INN = "FinesTaxesListActivity:INN";
    public static final String EXTRA_TAXES = "FinesTaxesListActivity:Taxes";

    @Override
    protected String getScreenName() {
        return "FinesTaxesList";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fines_taxes_list;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx only: no Spice service (see BaseActivity.setup).
        super.setup(savedInstanceState, false);
        showContent();
        Bundle extras = getIntent().getExtras();
        // Only the key counts: an INN extra holding null still selects taxes.
        boolean isTaxes = extras.containsKey(EXTRA_INN);
        setTitle(isTaxes ? R.string.FinesList_TaxesTitle : R.string.FinesList_FinesTitle);
        ViewPager pager = (ViewPager) findViewById(R.id.ActivityFinesTaxesList_Pager);
        // The adapter is set before the tabs are bound, since TabLayout reads its tabs and titles
        // from the pager's adapter.
        pager.setAdapter(new FinesTabsAdapter(getSupportFragmentManager(), this, extras, isTaxes));
        ((TabLayout) findViewById(R.id.ActivityFinesTaxesList_Tabs)).setupWithViewPager(pager);
    }

    @Override
    public void onFineSelected(Fine fine) {
        // The footer row has no fine.
        if (fine != null) {
            // The opener marks the intent as coming from a push; putting false afterwards replaces
            // that value, so the detail screen knows it came from the list.
            startActivity(FinesTaxesDetailActivity.intentForFineId(this, fine.id).putExtra(FinesTaxesDetailActivity.EXTRA_FROM_PUSH, false));
        }
    }

    @Override
    public void onTaxSelected(Tax tax) {
        if (tax != null) {
            startActivity(FinesTaxesDetailActivity.intentForTaxId(this, tax.id).putExtra(FinesTaxesDetailActivity.EXTRA_FROM_PUSH, false));
        }
    }
}
