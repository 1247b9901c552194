/*
 * Renders the HTML string from web_content in the shared web view layout under a fixed title.
 */
package com.selbenia.shop.ui.activity;

import android.webkit.WebView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;

/**
 * Shows the HTML text of the `web_content` extra.
 */
public class WebViewContentActivity extends BaseActivity {
    public static final String WEB_CONTENT = "web_content";

    @Override
    protected int setContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        setTitleText("详情");
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra(WEB_CONTENT);
        // The charset in the MIME type tells the WebView how to read the text; with no extra the
        // page stays blank.
        if (content != null) {
            ((WebView) findViewById(R.id.web_view)).loadData(content, "text/html; charset=UTF-8", null);
        }
    }
}
