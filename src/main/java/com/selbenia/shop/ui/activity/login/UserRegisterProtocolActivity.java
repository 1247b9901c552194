/*
 * Shows either the service terms or the user agreement in a WebView. Both the title and the
 * requested article type depend on the same check: whether the launching intent's action is
 * "AboutTeaActivity". initView sets the title and finds the WebView, and initData then fetches the
 * HTML article and loads it into that view.
 */
package com.selbenia.shop.ui.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.RegisterProtocol;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.exception.CipherException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.TLog;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterProtocolActivity extends BaseActivity {

    private WebView webProtocol;

    private Intent mIntent;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_protocol;
    }

    @Override
    protected void initView() {
        mIntent = getIntent();
        // Checks for a null intent and a null action before comparing, so a launch without an
        // action falls to the agreement branch.
        if (mIntent != null && mIntent.getAction() != null && mIntent.getAction().equals("AboutTeaActivity")) {
            //服务条款
            setTitleText("服务条款");
        } else {
            setTitleText("用户协议");
        }
        webProtocol = findViewById(R.id.web_protocol);
    }

    @Override
    protected void initData() {
        getData();
    }

    public void getData() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Repeats the initView check so the article type always matches the title already
            // shown: "service" for the terms, "agreement" otherwise.
            if (mIntent != null && mIntent.getAction() != null && mIntent.getAction().equals("AboutTeaActivity")) {
                jsonObject.put("type", "service");
            } else {
                jsonObject.put("type", "agreement");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HUD is shown before the request; both callbacks dismiss it.
        loadingHud();
        try {
            ShopHttpClient.getOnUi("http://shop.example/shopapi/index.php/user/setting_article", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {

                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    TLog.e("msg", "onResponse+ " + response.toString());
                    hudDismiss();
                    Result<RegisterProtocol> result = JSON.parseObject(response, new TypeReference<Result<RegisterProtocol>>() {
                    }.getType());

                    if (result.code == 200) {
                        String content = result.data.content;
                        // An empty content string leaves the WebView blank without any message.
                        if (!TextUtils.isEmpty(content)) {
                            webProtocol.loadData(content, "text/html; charset=UTF-8", null);
                        }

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
