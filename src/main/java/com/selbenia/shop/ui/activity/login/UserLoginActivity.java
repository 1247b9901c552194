/*
 * Logs a user in with phone number and password. Clicks on the login button and on the register
 * link both go through onClick. login runs only after the local empty-field checks pass; it posts
 * the two fields and, on code 200, saves the returned user info, posts an EventBusBody whose
 * fromActivity is "Refurbish" on the default bus, and closes. Any other code shows the server's
 * msg, and a network failure shows a fixed message.
 */
package com.selbenia.shop.ui.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.UserInfo;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.TLog;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with phone and password. A success stores the session, tells the other screens to
 * refresh ("Refurbish") and closes; the link opens registration.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "UserLoginActivity";

    private EditText edLoginPhone;
    private EditText edLoginPwd;
    private Button btnLogin;

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initView() {
        // The back area closes the screen through the base class's finishActivity, as a successful
        // login does.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        edLoginPhone = findViewById(R.id.ed_login_phone);
        edLoginPwd = findViewById(R.id.ed_login_pwd);
        btnLogin = findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(this);
        findViewById(R.id.tv_to_register).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both listeners set in initView share this switch, keyed by view id.
        switch (v.getId()) {
            case R.id.btn_login:
                loginWithCheck(edLoginPhone.getText().toString(), edLoginPwd.getText().toString());
                break;
            case R.id.tv_to_register:
                startNewActivity(UserRegisterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, so only the first empty field is reported. TextUtils.isEmpty only
     * catches null or an empty string, so a phone made of spaces passes and reaches the server.
     */
    protected void loginWithCheck(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorMessage("密码不能为空！");
            return;
        }

        login(phone, password);
    }

    protected void login(String phone, String password) {
        // Body fields mobile and password; org.json's put only throws for a null key or a
        // non-finite number, neither of which can occur here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The hud is shown before the call and hidden in both callbacks.
            loadingHud();
            ShopHttpClient.postOnUi(URLs.USER_LOGIN, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("login", "jsonString+" + response);

                    Result<UserInfo> result = JSON.parseObject(response, new TypeReference<Result<UserInfo>>() {
                    }.getType());

                    // On success the steps run in this order: save the session, post the refresh
                    // event, close the screen.
                    if (200 == result.code) {
                        TLog.e("login", "use:" + result.data.toString());
                        saveUseInfo(result.data);
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = "Refurbish";
                        EventBus.getDefault().post(eventBusBody);
                        finishActivity();
                    } else {
                        // Here the server's msg text is shown as-is rather than through errorMsg.
                        showErrorMessage(result.msg);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
