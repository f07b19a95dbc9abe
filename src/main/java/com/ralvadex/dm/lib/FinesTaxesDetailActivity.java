/*
 * Opens one fine or tax from the intent: a non-empty fine id selects the fine path, and anything
 * else takes the tax path with the tax id. The activity shows loading, fetches the extended record
 * through FinesTaxesService, keeps it in a field and swaps in the matching detail fragment. A
 * failed load shows a dialog whose button closes the screen. The fragment later calls back
 * onPayRequested or onPay, which combine the fragment's record with the stored extended one to
 * start the prepayment screen.
 */
package com.ralvadex.dm.lib;

import android.content.Context;
import android.content.Intent;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.FineExtended;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.domain.fines.TaxExtended;
import com.ralvadex.dm.lib.fines.FinesTaxesService;
import com.ralvadex.dm.lib.fragments.FineDetailFragment;
import com.ralvadex.dm.lib.fragments.TaxDetailFragment;

/**
 * One fine or tax, loaded by its id (from the list or from pushes 34 and 33), shown in
 * FineDetailFragment or TaxDetailFragment; paying goes on to the payer's profile.
 */
public class FinesTaxesDetailActivity extends BaseActivity
        implements FineDetailFragment.FinePayListener, TaxDetailFragment.OnPayClickListener {

    /**
     * Intent keys, package-visible so FinesTaxesListActivity can overwrite EXTRA_FROM_PUSH on the
     * intents the openers build.
     */
    static final String EXTRA_FINE_ID = "FinesTaxesDetailActivity:FineId";
    static final String EXTRA_TAX_ID = "FinesTaxesDetailActivity:TaxId";
    static final String EXTRA_FROM_PUSH = "FinesTaxesDetailActivity:FromPush";

    /** The extended record: it holds the licence, certificate or INN the payment needs. */
    private FineExtended fine;
    /**
     * Set only when getTax succeeds, in the same step that shows the fragment whose button calls
     * onPay, so onPay can read it.
     */
    private TaxExtended tax;

    /**
     * The opener of push 34 (the list uses it too and clears the push flag).
     */
    public static Intent intentForFineId(Context context, String fineId) {
        Intent intent = new Intent(context, FinesTaxesDetailActivity.class);
        intent.putExtra(EXTRA_FINE_ID, fineId);
        intent.putExtra(EXTRA_FROM_PUSH, true);
        return intent;
    }

    /**
     * The opener of push 33.
     */
    public static Intent intentForTaxId(Context context, String taxId) {
        Intent intent = new Intent(context, FinesTaxesDetailActivity.class);
        intent.putExtra(EXTRA_TAX_ID, taxId);
        intent.putExtra(EXTRA_FROM_PUSH, true);
        return intent;
    }

    @Override
    protected String getScreenName() {
        return "FinesTaxesDetail";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fines_taxes_detail;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx only: no Spice service (see BaseActivity.setup).
        super.setup(savedInstanceState, false);
        showLoading();
        // Passed on to the fragment, which hands it back to the pay callbacks and so on to the
        // prepayment screen.
        boolean fromPush = getIntent().getBooleanExtra(EXTRA_FROM_PUSH, false);
        String fineId = getIntent().getStringExtra(EXTRA_FINE_ID);
        // An empty or missing fine id falls through to the tax branch.
        if (!TextUtils.isEmpty(fineId)) {
            setTitle(R.string.FinesTaxes_Detail_FineTitle);
            addSubscription(FinesTaxesService.getInstance().getFine(fineId).subscribe(loaded -> {
                fine = loaded;
                showFragment(FineDetailFragment.newInstance(loaded, fromPush));
            }, this::showLoadError));
        } else {
            setTitle(R.string.FinesTaxes_Detail_TaxTitle);
            addSubscription(FinesTaxesService.getInstance().getTax(getIntent().getStringExtra(EXTRA_TAX_ID)).subscribe(loaded -> {
                tax = loaded;
                showFragment(TaxDetailFragment.newInstance(loaded, fromPush));
            }, this::showLoadError));
        }
    }

    private void showFragment(android.support.v4.app.Fragment fragment) {
        showContent();
        // commitAllowingStateLoss because the load can finish after the activity has saved its
        // state, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ActivityFinesTaxesDetail_Container, fragment).commitAllowingStateLoss();
    }

    private void showLoadError(Throwable error) {
        // The cause is not shown; every load error gets the same not-available message.
        new ErrorDialog2(this, R.string.FinesTaxes_Detail_Error_NotAvailable, view -> finish()).showDialog();
    }

    @Override
    public void onPayRequested(Fine fine, boolean fromPush) {
        // The payable amount prefers the fee-inclusive one: amountWithFee 0 with amount 500 pays
        // 500, and amountWithFee 520 pays 520. The certificate and licence come from the stored
        // extended fine, not from the argument.
        FinesTaxesPrepaymentActivity.startForFine(this, fine.id, this.fine.regCertNumber, this.fine.driverLicense,
                fine.amountWithFee > 0 ? fine.amountWithFee : fine.amount, fromPush);
    }

    @Override
    public void onPay(Tax tax, boolean fromPush) {
        FinesTaxesPrepaymentActivity.startForTax(this, tax.id, this.tax.inn,
                tax.amountWithFee > 0 ? tax.amountWithFee : tax.amount, fromPush);
    }
}
