package com.selbenia.shop.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbenia.shop.R;
import com.selbenia.shop.ShopTestSupport;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.server.State;
import com.selbenia.shop.ui.activity.login.UserLoginActivity;
import com.selbenia.shop.ui.activity.main.MainActivity;
import com.selbenia.shop.utils.SharedPreferenceUtil;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: login binds the push alias to the user; a 403 (expired session) clears it with the session. */
@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    @Test
    public void loginSetsAliasAndForbiddenClearsIt() throws Exception {
        State st = ShopTestSupport.server().state();
        JSONObject user = st.list("users").getJSONObject(0);
        JPushInterface.alias = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mBottomBar.getChildAt(4).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_phone)).setText(user.getString("mobile_phone"));
        ((EditText) login.findViewById(R.id.ed_login_pwd)).setText(user.getString("password"));
        login.findViewById(R.id.btn_login).performClick();
        ShopTestSupport.waitUntil(() -> user.getString("user_id").equals(JPushInterface.alias));

        String key = SharedPreferenceUtil.getStringData(main, "sesskey", "");
        st.logout(key);
        org.json.JSONObject params = new org.json.JSONObject().put("key", key);
        ShopHttpClient.postOnUi("http://shop.example/shopapi/index.php/user/login_present_point", params, new OkHttpCallBack() {
            @Override
            public void onResponse(String response) {
                main.errorMsg(JSON.parseObject(response, Result.class));
            }

            @Override
            public void onFailure(Request request, ApiException e) {
            }
        });
        ShopTestSupport.waitUntil(() -> "".equals(JPushInterface.alias));
        assertEquals("", SharedPreferenceUtil.getStringData(main, "sesskey", "x"));
    }
}
