/*
 * Loads the rewritten web_url into a JavaScript-enabled WebView and keeps the toolbar title in
 * step with the page's own title; subclasses can override initData to set a title before loading.
 */
package com.selbenia.shop.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.ShopHosts;

/**
 * Shows the web page at the `web_url` extra, titled with the page's title.
 */
public class WebViewActivity extends BaseActivity {
    public static final String WEB_URL = "web_url";

    protected WebView mWebView;

    @Override
    protected int setContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(WEB_URL);
        // With no extra the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(ShopHosts.rewrite(url));
        }
    }
}
