/*
 * Builds JSON params with the user's key, a fixed type and the given id, sends them to the
 * customer-service endpoint through ShopHttpClient, and on a 200 result with data opens
 * WebViewKeFuActivity on the returned chat URL. Errors surface as toasts: a network failure shows
 * a fixed message, and any other result shows the server's own msg.
 */
package com.selbenia.shop.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.KeFu;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.newall.base.utils.UserUtils;
import com.selbenia.shop.ui.activity.WebViewKeFuActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;

/**
 * Customer service entry: asks the server for the chat page and opens it.
 */
public class KefuUtils {

    /** Opens WebViewKeFuActivity on the chat URL the server gives for the id (goods or order). */
    public static void toKefu(final Context context, String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("key", UserUtils.getUserKey(context));
            // The type is fixed to "goods" whatever id is passed in.
            params.put("type", "goods");
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ShopHttpClient.getOnUi(URLs.KE_FU, params, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    ToastUtils.show(context, "请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // The TypeReference keeps Result's generic parameter, so fastjson builds a
                    // KeFu into data rather than a plain map.
                    Result<KeFu> result = JSON.parseObject(response, new TypeReference<Result<KeFu>>() {
                    }.getType());
                    // Both checks are needed: a 200 code without data falls to the else branch and
                    // shows msg instead.
                    if (result.code == 200 && result.data != null) {
                        Intent intent = new Intent(context, WebViewKeFuActivity.class);
                        // The chat URL is handed over under the "web_url" extra key.
                        intent.putExtra("web_url", result.data.chat_url);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(context, result.msg);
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
