/*
 * Fetches one article by the id from the intent and shows its title in the title bar and its HTML
 * body in a web view. initData builds the request body, shows the loading hud and makes a GET
 * call. Both callbacks hide the hud, and the response either fills the screen or is passed to
 * errorMsg.
 */
package com.selbenia.shop.ui.activity.home;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.ArticleDetail;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;

/**
 * Loads the article of the `article_id` extra and shows its title and content.
 */
public class ArticleDetailActivity extends BaseActivity {
    /**
     * Intent extra key; the request body uses the same text as its field name.
     */
    public static final String ARTICLE_ID = "article_id";

    private WebView mWebView;

    @Override
    protected int setContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the extra is missing the value is null, and org.json's put then leaves the key
            // out of the body.
            jsonObject.put("article_id", getIntent().getStringExtra(ARTICLE_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingHud();
        try {
            ShopHttpClient.getOnUi(URLs.NEW_DETAIL, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    Result<ArticleDetail> result = JSON.parseObject(response, new TypeReference<Result<ArticleDetail>>() {
                    }.getType());
                    // Needs both code 200 and non-null data; anything else goes to errorMsg.
                    if (result.code == 200 && result.data != null) {
                        setTitleText(result.data.title);
                        // The charset in the MIME type lets non-ASCII text show; a null encoding
                        // means the content is not read as base64.
                        mWebView.loadData(result.data.content, "text/html; charset=UTF-8", null);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }
    }
}
