/*
 * Hosts the fines and taxes check tabs and forwards their results. The two fragments supplied by
 * FinesPagerAdapter report through the listener methods. Each result either opens
 * FinesTaxesListActivity directly or first shows a notice when the external search was not
 * performed. The open methods copy the results into intent extras, together with the document
 * numbers that were checked.
 */
package com.ralvadex.dm.lib;

import android.content.Intent;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ralvadex.dm.lib.adapters.FinesPagerAdapter;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.fragments.CheckFinesFragment;
import com.ralvadex.dm.lib.fragments.CheckTaxesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Check of traffic fines and transport taxes, one tab each. It is opened from the services grid
 * once the profile is complete.
 */
public class FinesTaxesCheckActivity extends BaseActivity
        implements CheckFinesFragment.OnFinesResultListener, CheckTaxesFragment.OnTaxesResultListener {

    @Override
    protected String getScreenName() {
        return "FinesTaxesCheck";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fines_taxes_check;
    }

    /**
     * Lint's missing-super-call check is suppressed because onCreate calls setup instead of
     * super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx only: no Spice service (see BaseActivity.setup).
        super.setup(savedInstanceState, false);
        showContent();
        TabLayout tabs = (TabLayout) findViewById(R.id.ActivityFinesTaxesCheck_Tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.ActivityFinesTaxesCheck_Pager);
        pager.setAdapter(new FinesPagerAdapter(getSupportFragmentManager(), this));
        // Links the tabs to the pager, so selecting a tab switches the page and swiping a page
        // selects its tab.
        tabs.setupWithViewPager(pager);
    }

    /**
     * The unpaid fines found open the list; when the search did not reach the state database the
     * user is told first that the list may be incomplete.
     */
    @Override
    public void onFinesResult(List<Fine> fines, boolean externalSearchPerformed, String driverLicense, String carDocument) {
        // With an external search the list opens straight away; otherwise it opens only through
        // the notice dialog's callback.
        if (externalSearchPerformed) {
            openFinesList(fines, driverLicense, carDocument);
        } else {
            new InformationDialog(this, R.string.FinesTaxes_Check_NoExternalSearch,
                    view -> openFinesList(fines, driverLicense, carDocument)).showDialog();
        }
    }

    @Override
    public void onTaxesResult(List<Tax> taxes, boolean externalSearchPerformed, String inn) {
        // Same rule as for fines: without an external search the list opens only through the
        // notice's callback.
        if (externalSearchPerformed) {
            openTaxesList(taxes, inn);
        } else {
            new InformationDialog(this, R.string.FinesTaxes_Check_NoExternalSearch,
                    view -> openTaxesList(taxes, inn)).showDialog();
        }
    }

    private void openFinesList(List<Fine> fines, String driverLicense, String carDocument) {
        Intent intent = new Intent(this, FinesTaxesListActivity.class);
        intent.putExtra(FinesTaxesListActivity.EXTRA_DRIVER_LICENSE, driverLicense);
        // The driver licence and registration certificate numbers travel with the fines so the
        // list screen knows which documents were checked.
        intent.putExtra(FinesTaxesListActivity.EXTRA_REG_CERT_NUMBER, carDocument);
        intent.putParcelableArrayListExtra(FinesTaxesListActivity.EXTRA_FINES,
                fines == null ? new ArrayList<Fine>() : new ArrayList<>(fines));
        startActivity(intent);
    }

    private void openTaxesList(List<Tax> taxes, String inn) {
        Intent intent = new Intent(this, FinesTaxesListActivity.class);
        // Only the INN goes with taxes; the fines extras are left unset.
        intent.putExtra(FinesTaxesListActivity.EXTRA_INN, inn);
        intent.putParcelableArrayListExtra(FinesTaxesListActivity.EXTRA_TAXES,
                taxes == null ? new ArrayList<Tax>() : new ArrayList<>(taxes));
        startActivity(intent);
    }
}
