/*
 * Requests the description HTML for the goods id found in the host activity's intent, and loads
 * the answer into a WebView. The callback writes straight into the field that initView sets, so
 * initView has to run before a response arrives. A failure is only logged, and a reply with a code
 * other than 200 goes to errorMsg.
 */
package com.selbenia.shop.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.shop.utils.TLog;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * First tab of the old goods details: the description (HTML) of the goods in the host's intent.
 */
public class GoodsContentFragment extends BaseFragment {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_content;
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.web_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The id is read from the host's intent extra under GoodsDetailActivity.GOODS_ID, so
            // the host must have been started with that extra.
            jsonObject.put("goods_id", getActivity().getIntent().getStringExtra(GoodsDetailActivity.GOODS_ID));
            ShopHttpClient.getOnUi(URLs.GOODS_CONTENT, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // Nothing is shown to the user; the WebView keeps whatever it already has.
                    TLog.e("GoodsContentFragment", "onFailure " + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    if (result.code == 200) {
                        // The HTML string is loaded as UTF-8 text with no base URL and no history
                        // URL.
                        webView.loadDataWithBaseURL(null, result.data, "text/html", "utf-8", null);
                    } else {
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is only printed, and no content
            // is loaded.
            e.printStackTrace();
        }
    }
}
