/*
 * Runs the phone-number registration screen. It validates the phone, SMS code and password, asks
 * the server to send a verification SMS, and then submits the registration. The countdown helper
 * built in initData is started only when the SMS request succeeds, and it is cancelled in
 * onDestroy. A successful registration saves the returned user, posts a refresh event, closes the
 * login screen and then closes this screen after a one-second delay. Every network call shows the
 * loading HUD first, and every callback dismisses it.
 */
package com.selbenia.shop.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.application.AppManager;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.Bean.UserInfo;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.TimeCountUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "UserRegisterActivity";

    private EditText edRegisterPhone;
    private EditText edRegisterMsg;
    private EditText edRegisterPwd;
    private EditText edRegisterCode;
    private Button btnRegister;
    private TextView tvMsg;
    private RelativeLayout btnMsg;

    private Intent mIntent;
    /**
     * Shared between initData (creation), the SMS response callback (start) and onDestroy
     * (cancel), so it must exist before the SMS button can be used.
     */
    private TimeCountUtil timeCountUtil;
    private Context context;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        context = this;
        mIntent = getIntent();

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        edRegisterPhone = findViewById(R.id.ed_register_phone);
        edRegisterMsg = findViewById(R.id.ed_register_msg);
        edRegisterPwd = findViewById(R.id.ed_register_pwd);
        edRegisterCode = findViewById(R.id.ed_register_code);
        btnRegister = findViewById(R.id.btn_register);
        btnMsg = findViewById(R.id.btn_msg);
        tvMsg = findViewById(R.id.tv_msg);

        btnRegister.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The countdown is 60000 ms long with 1000 ms ticks, which gives 60 ticks, and it drives
        // both the SMS button and its label.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, btnMsg, tvMsg, 1);
    }

    @Override
    protected void onDestroy() {
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the three views registered in initView; any other id falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_msg:
                sendMsgWithCheck(edRegisterPhone.getText().toString());
                break;
            case R.id.btn_register:
                // The fields are read at click time in the same order as registerWithCheck's
                // parameters: phone, SMS code, password, invitation code.
                registerWithCheck(edRegisterPhone.getText().toString(), edRegisterMsg.getText().toString(),
                        edRegisterPwd.getText().toString(), edRegisterCode.getText().toString());
                break;
            case R.id.tv_protocol:
                startNewActivity(UserRegisterProtocolActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the phone locally before any network call; each failed check shows a message and
     * returns without showing the HUD.
     */
    private void sendMsgWithCheck(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        // The pattern needs exactly 11 digits: a leading 1, a second digit from 3 to 8, then nine
        // more. For example, "13812345678" passes, "12812345678" fails on the second digit, and
        // the 10-digit "1381234567" fails on length.
        if (!phone.matches("^1[345678][0-9]{9}$")) {
            showErrorMessage("请输入正确的手机号！");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, so the request would still be sent with
            // whatever the object holds.
            jsonObject.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("http://shop.example/shopapi/index.php/user/send_verification_code", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("login", "jsonString+" + response.toString());

                    // The anonymous TypeReference subclass keeps the generic type, so fastjson
                    // builds a Result<String> and not a raw map.
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());

                    // Only code 200 starts the countdown, so a rejected request leaves the button
                    // ready for another try.
                    if (200 == result.code) {
                        //成功更新提示状态
                        timeCountUtil.start();
                    } else {
                        errorMsg(result);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. The invitation code is
     * never checked here because it is optional.
     */
    protected void registerWithCheck(String phone, String verificationCode, String password, String invitationCode) {
        if (TextUtils.isEmpty(phone)) {
            showErrorMessage("手机号码不能为空！");
            return;
        }
        if (!phone.matches("^1[345678][0-9]{9}$")) {
            showErrorMessage("请输入正确的手机号！");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showErrorMessage("验证码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorMessage("密码不能为空！");
            return;
        }

        register(phone, verificationCode, password, invitationCode);

    }

    protected void register(String phone, String verificationCode, String password, String invitationCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("verification_code", verificationCode);
            jsonObject.put("password", password);
            // An empty invitation code leaves the key out of the body entirely instead of sending
            // an empty value.
            if (!TextUtils.isEmpty(invitationCode)) {
                jsonObject.put("invitation_code", invitationCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi("https://shop.example/shopapi/index.php/user/register", jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e("login", "jsonString+" + response.toString());

                    Result<UserInfo> result = JSON.parseObject(response, new TypeReference<Result<UserInfo>>() {
                    }.getType());

                    // On success, the user is saved before the refresh event is posted, so
                    // subscribers reacting to the event can read the new login.
                    if (200 == result.code) {
                        TLog.e("login", "use:" + result.data.toString());
                        saveUseInfo(result.data);
                        EventBusBody eventBusBody = new EventBusBody();
                        // The "Refurbish" marker in fromActivity lets EventBus subscribers tell
                        // this refresh apart from other EventBusBody posts.
                        eventBusBody.fromActivity = "Refurbish";
                        EventBus.getDefault().post(eventBusBody);
                        // Closes the login screen through AppManager, so finishing this screen
                        // does not land the user back on the login form.
                        AppManager.getAppManager().finishActivity(UserLoginActivity.class);
                        showSuccessMessage("注册成功");
                        //延迟跳转回上个界面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finishActivity();
                            }
                        }, 1000L);
                    } else {
                        errorMsg(result);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
