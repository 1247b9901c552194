package com.selbenia.shop.ui.activity;

/**
 * The customer-service chat page at the `web_url` extra.
 */
public class WebViewKeFuActivity extends WebViewActivity {

    @Override
    protected void initData() {
        setTitleText("在线客服");
        super.initData();
    }
}
