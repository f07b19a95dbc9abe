/*
 * Opens the web page that AppConfig sets for the tile code in the "state" extra, inside a
 * JavaScript-enabled WebView, or shows an empty-state text when that URL is blank. getCatalogUrl
 * maps the code to its URL, and onBackPressed walks back through the WebView history before
 * leaving the screen.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvadex.dm.lib.sys.AppConfig;

/**
 * Shows a configured web page for the services tile that opened it: the new or used car catalog,
 * or the dealer site. The tile code comes in the "state" extra.
 */
public class ServiceCatalogActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected String getScreenName() {
        return "ServiceCatalog";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service_catalog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        webView = (WebView) findViewById(R.id.ActivityServiceCatalog_Web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        // A missing extra yields -1, which goes to the default branch of getCatalogUrl unless one
        // of the checked categories has that id.
        String url = getCatalogUrl(getIntent().getIntExtra("state", -1));
        // TextUtils.isEmpty covers both a null and an empty URL, so an unconfigured catalog shows
        // the empty text instead of a blank page.
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            findViewById(R.id.ActivityServiceCatalog_TextEmpty).setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(url);
        }
    }

    private static String getCatalogUrl(int code) {
        if (code == ServiceActivity.ServiceCategory.CATALOG_NEW.getId()) {
            return AppConfig.serviceCatalogNewUrl;
        } else if (code == ServiceActivity.ServiceCategory.CATALOG_OLD.getId()) {
            return AppConfig.serviceCatalogOldUrl;
        } else if (code == ServiceActivity.ServiceCategory.CUSTOM_SITE_2.getId()) {
            return AppConfig.serviceSiteUrl2;
        } else if (code == ServiceActivity.ServiceCategory.AUTO_PARTS.getId()) {
            return AppConfig.serviceAutoPartsUrl;
        }
        // Any code not matched above, including the dealer site tile, gets serviceSiteUrl.
        return AppConfig.serviceSiteUrl;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the visited pages before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
