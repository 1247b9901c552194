/*
 * Sets the payment password for the phone number passed in extra "phone_num", confirmed by an SMS
 * code. sendMsg asks the server for a code and starts a 60-second countdown on the code button,
 * but only when that request succeeds. setPwdWithCheck checks both fields, then posts the code and
 * the new password. Both requests carry userKey and the phoneNum read in initView. The timer is
 * created in initData and cancelled in onDestroy.
 */
package com.selbenia.shop.ui.activity.login;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.constant.URLs;
import com.selbenia.shop.http.Bean.EventBusBody;
import com.selbenia.shop.http.Bean.Result;
import com.selbenia.shop.http.ShopHttpClient;
import com.selbenia.shop.http.exception.ApiException;
import com.selbenia.shop.http.interf.OkHttpCallBack;
import com.selbenia.shop.utils.TLog;
import com.selbenia.shop.utils.TimeCountUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the payment password for the phone in extra "phone_num", with an SMS code. On success it
 * posts EventBusBody{fromActivity = Tag, name = "ZF_PWD_OPEN"} and closes.
 */
public class UserPassWordSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag, and also the fromActivity value of the success event.
     */
    public static final String Tag = "UserPassWordSetActivity";

    private EditText edPwdMsg;
    private EditText edPwd;
    private View btnMsg;
    private TimeCountUtil timeCountUtil;
    private String phoneNum;

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_pwd_set;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.pay_pwd_title));
        // Read once here and shown in the header; both requests send this value as mobile.
        phoneNum = getIntent().getStringExtra("phone_num");
        ((TextView) findViewById(R.id.tv_pwd_phone)).setText(phoneNum);
        edPwdMsg = findViewById(R.id.ed_pwd_msg);
        edPwd = findViewById(R.id.ed_pwd);
        btnMsg = findViewById(R.id.btn_msg);
        btnMsg.setOnClickListener(this);
        findViewById(R.id.btn_pwd_set).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Counts down 60000 ms in 1000 ms ticks against the code button and its text view; it is
        // built here but only started once the server accepts a code request.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, btnMsg, (TextView) findViewById(R.id.tv_msg), 2);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData never ran; cancelling stops the countdown
        // from ticking on after the activity is gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The code button and the set button share this listener.
        switch (v.getId()) {
            case R.id.btn_msg:
                sendMsg();
                break;
            case R.id.btn_pwd_set:
                setPwdWithCheck(edPwdMsg.getText().toString(), edPwd.getText().toString());
                break;
            default:
                break;
        }
    }

    private void sendMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", userKey);
            jsonObject.put("mobile", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi(URLs.SEND_MESSAGE_ZHIFU, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e(Tag, "jsonString+" + response);
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    // The countdown starts only after a successful request, so a failed one leaves
                    // the button as it was.
                    if (200 == result.code) {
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
     * The code is checked before the password, so only the first empty field is reported.
     */
    private void setPwdWithCheck(String verificationCode, String password) {
        if (TextUtils.isEmpty(verificationCode)) {
            showErrorMessage("验证码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorMessage("支付密码不能为空！");
            return;
        }
        // Body fields key, mobile, verification_code and password, posted to ZHIFU_PWD_SET.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", userKey);
            jsonObject.put("mobile", phoneNum);
            jsonObject.put("verification_code", verificationCode);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            loadingHud();
            ShopHttpClient.postOnUi(URLs.ZHIFU_PWD_SET, jsonObject, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    hudDismiss();
                    TLog.e(Tag, "jsonString+" + response);
                    Result<String> result = JSON.parseObject(response, new TypeReference<Result<String>>() {
                    }.getType());
                    // On success the event is posted first, with name "ZF_PWD_OPEN", and then the
                    // success message is shown.
                    if (200 == result.code) {
                        EventBusBody eventBusBody = new EventBusBody();
                        eventBusBody.fromActivity = Tag;
                        eventBusBody.name = "ZF_PWD_OPEN";
                        EventBus.getDefault().post(eventBusBody);
                        showSuccessMessage("支付密码设置成功");
                        // Handler() binds to the looper of the thread running this callback. After
                        // one second it calls hudDismiss and finishes, so the success message
                        // stays up for that second.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hudDismiss();
                                finish();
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
