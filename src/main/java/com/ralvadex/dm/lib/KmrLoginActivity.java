/*
 * Runs a web login in a WebView and reports the outcome as the activity result. It returns
 * RESULT_OK when a navigation targets a URL containing "about:blank". It returns RESULT_CANCELED
 * on the back key, on the home button, or through the error dialog's button. The start URL is read
 * from the launching intent's extras under the key held in urlExtraKey.
 */
package com.ralvadex.dm.lib;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvadex.dm.lib.dialogs.ErrorDialog2;

public class KmrLoginActivity extends BaseActivity
{
    /**
     * Callers store the start URL under this key, and onCreate reads it back with the same value.
     */
    public static String urlExtraKey;

    WebView webView;

    @Override protected int getContentLayoutId() { return R.layout.web_layout; }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);

        webView = (WebView) findViewById(R.id.web_view);

        Bundle extras = getIntent().getExtras();
        // With no extras or no URL under the key, nothing is loaded.
        if (extras != null)
        {
            String url = extras.getString(urlExtraKey);
            if (url != null)
                webView.loadUrl(url);
        }

        // 0 is a fully transparent color, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the WebView from loading this URL, since the activity is
                // finishing.
                if (url.contains("about:blank"))
                {
                    KmrLoginActivity.this.setResult(RESULT_OK);
                    KmrLoginActivity.this.finish();
                    return true;
                }
                else
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
            {
                // Any load error shows a dialog, and its button ends the activity as cancelled.
                ErrorDialog2 errorDialog = new ErrorDialog2(KmrLoginActivity.this, R.string.Message_ResendFailed, new View.OnClickListener()
                {
                    @Override public void onClick(final View view)
                    {
                        cancelLogin();
                    };
                });

                errorDialog.showDialog();
            }
        });
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back cancels the whole login instead of going back in the WebView's history; returning
        // true consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    cancelLogin();
                    return true;
            }

        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Home also cancels, and the event is still passed to super.
        if (id == android.R.id.home)
            cancelLogin();

        return super.onOptionsItemSelected(item);
    }

    private void cancelLogin()
    {
        setResult(RESULT_CANCELED);
        finish();
    }
}
