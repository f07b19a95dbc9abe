/*
 * Hosts a fine or tax payment page in a WebView and turns its two result addresses into app
 * dialogs. start packs the page URL, a from-push flag and a fine/tax flag into the intent.
 * onCreate loads that URL through PaymentWebViewClient, which shows the loading dialog while each
 * page loads and sends every navigation through handleUrl. Reaching the success or fail address
 * opens a dialog. Its button records the outcome in Analytics, then either jumps back to the fines
 * screens or closes this one.
 */
package com.ralvadex.dm.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.sys.Analytics;

public class FinesTaxesPaymentActivity extends BaseActivity {

    /**
     * Both dialogs are created on first use and then reused, so repeated hits of a result address
     * never stack dialogs; onDestroy hides whichever is still showing.
     */
    private InformationDialog successDialog;
    private ErrorDialog2 errorDialog2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fines_taxes_payment;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rx only: no Spice service (see BaseActivity.setup).
        super.setup(savedInstanceState, false);
        showContent();

        String url = getIntent().getStringExtra(INTENT_PARAM_URL);
        WebView webView = (WebView) findViewById(R.id.activity_fines_taxes_payment_webview);
        // The client is installed before loadUrl, so the loading dialog and the address checks
        // apply from the first page on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.loadUrl(url);
    }

    private void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new InformationDialog(this, R.string.FinesTaxes_Payment_Success, view -> {
                reportPaymentResult(true);
                returnToFinesTaxes();
            });
        }
        // A dialog that is already visible is not shown again, and none is shown once the activity
        // is finishing.
        if (!successDialog.isDialogShowing() && !isFinishing()) {
            successDialog.showDialog();
        }
    }

    private void showErrorDialog() {
        if (errorDialog2 == null) {
            errorDialog2 = new ErrorDialog2(this, R.string.FinesTaxes_Payment_Error_NotAvailable, view -> {
                reportPaymentResult(false);
                finish();
            });
        }

        if (!errorDialog2.isDialogShowing() && !isFinishing()) {
            errorDialog2.showDialog();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings a target already in the task to the front, drops the
     * screens above it (this one included) and hands it the intent instead of recreating it. With
     * the push flag the target is the detail screen; without it, the list screen.
     */
    final void returnToFinesTaxes() {
        boolean isFromPush = getIntent().getBooleanExtra(INTENT_PARAM_IS_FROM_PUSH, false);

        if (isFromPush) {
            // если из пуша, возвращаемся на детальную страницу
            Intent intent = new Intent(this, FinesTaxesDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // иначе на список штрафов
            Intent intent = new Intent(this, FinesTaxesListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorDialog2 != null && errorDialog2.isDialogShowing()) {
            errorDialog2.hideDialog();
        }
        if (successDialog != null && successDialog.isDialogShowing()) {
            successDialog.hideDialog();
        }
    }

    private void reportPaymentResult(boolean isSuccess) {
        // A missing flag defaults to true, so the result is then counted as a fine payment.
        if (getIntent().getBooleanExtra(INTENT_PARAM_IS_FINE, true)) {
            Analytics.trackFinePayment(isSuccess);
        } else {
            Analytics.trackTaxPayment(isSuccess);
        }
    }

    public static void start(Context context, String url, boolean isFromPush, boolean isFine) {
        Intent intent = new Intent(context, FinesTaxesPaymentActivity.class);
        intent.putExtra(INTENT_PARAM_URL, url);
        intent.putExtra(INTENT_PARAM_IS_FROM_PUSH, isFromPush);
        intent.putExtra(INTENT_PARAM_IS_FINE, isFine);
        context.startActivity(intent);
    }

    private class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // This runs for every page, redirects inside the payment flow included; onPageFinished
            // hides the dialog again.
            getLoadingDialog().show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getLoadingDialog().hide();
            super.onPageFinished(view, url);
        }

        /**
         * Older platforms call this String overload, and API 24 and later call the
         * WebResourceRequest overload below. Both defer to handleUrl, whose return value tells the
         * WebView whether to skip loading.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl());
        }

        private boolean handleUrl(Uri uri) {
            String url = uri.toString();
            boolean handled = true;
            if (url.equals(SUCCESS_URL)) {
                showSuccessDialog();
            } else if (url.equals(FAIL_URL)) {
                showErrorDialog();
            } else {
                handled = false;
            }
            return handled;
        }
    }

    private static final String INTENT_PARAM_IS_FINE = "FinesTaxesPaymentActivity:IsFine";
    private static final String INTENT_PARAM_IS_FROM_PUSH = "FinesTaxesPaymentActivity:IsFromPush";
    private static final String INTENT_PARAM_URL = "FinesTaxesPaymentActivity:Url";

    /**
     * These parts build SUCCESS_URL and FAIL_URL, which handleUrl compares against whole
     * navigation addresses.
     */
    private static final String PROTOCOL = "http";                          // Протокол сервера
    private static final String SERVER_URL = "example.com";                 // Хост сервера
    private static final String SUCCESS_URL = PROTOCOL + "://" + SERVER_URL + "/successPayment";   // URL страницы успешной оплаты
    private static final String FAIL_URL = PROTOCOL + "://" + SERVER_URL + "/failPayment";         // URL страницы неудачной оплаты
}
