/*
 * Requests the rule text with no parameters and shows it in a TextView, turning its HTML markup
 * into styled text. A network failure shows a prompt to check the network, and a reply with a code
 * other than 200 goes to errorMsg. Empty content leaves the text view as the layout set it.
 */
package com.selbenia.shop.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseFragment;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.RegisterProtocol;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;

import okhttp3.Request;

/**
 * The direct-referral reward rules (User_team/business_reward), shown in the team screen's third tab.
 */
public class ZhiJianJiangRightFragment extends BaseFragment {
    private TextView tvRule;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhijian_right;
    }

    @Override
    public void initView(View view) {
        tvRule = view.findViewById(R.id.tv_rule_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            // A null body: this request sends no fields.
            ShopHttpClient.getOnUi(URLs.GUI_ZE, null, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    // A failure only shows a message; the rule text is left as it was.
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String s) {
                    Result<RegisterProtocol> result = JSON.parseObject(s, new TypeReference<Result<RegisterProtocol>>() {
                    }.getType());
                    if (result.code == 200) {
                        // Null or empty content skips the update instead of clearing the view.
                        if (!TextUtils.isEmpty(result.data.content)) {
                            tvRule.setText(Html.fromHtml(result.data.content));
                        }
                    } else {
                        // This branch leaves the rule text unchanged.
                        errorMsg(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
