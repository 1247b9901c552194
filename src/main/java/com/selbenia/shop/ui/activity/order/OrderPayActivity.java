/*
 * Payment screen: initData reads LOG_ID, MONEY and the PAY_WAY list from the Intent and adds one
 * radio button per payment method. Pay sends the chosen pay_code through CatkingClient on an io
 * thread and handles the answer on the main thread. The pay_code in the response chooses between
 * the WeChat SDK call and the Alipay SDK call. Alipay's answer comes back through AliHandler, and
 * on success paid() picks the next screen from the launching Intent's extras and action.
 */
package com.selbenia.shop.ui.activity.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.http.Bean.Payment;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.PayOrder;
import com.selbenia.shop.newall.network.entity.response.PayOrderInfo;
import com.selbenia.shop.payment.alipay.PayResult;
import com.selbenia.shop.payment.alipay.TeaAliPayment;
import com.selbenia.shop.payment.wxpay.TeaWXPayment;
import com.selbenia.shop.ui.activity.goods.PintuanDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 订单支付：列出可用支付方式，经 payment/pay 取得支付参数后调起微信或支付宝；结果提示与猫币充值页相同。
 * 由 ConfirmOrderActivity 或 OrderActivity 以其 Tag 为 action 启动。
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    public static final String Tag = "OrderPayActivity";
    /**
     * Compared with the pay code in the server's answer, not with the option the user picked.
     */
    private static final String WX_PAY = "wxapp";
    private static final String ALI_PAY = "alipay_new";
    private ArrayList<Payment> payments;
    private RadioGroup rgPayWay;
    /**
     * Identifies the order being paid in the orderPay request.
     */
    private String logId;
    /**
     * The handler keeps only a WeakReference to this activity, so a late Alipay answer does not
     * keep a closed screen alive.
     */
    private final AliHandler aliHandler = new AliHandler(this);

    @Override
    protected int setContentView() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initView() {
        setTitleText("支付订单");
        rgPayWay = findViewById(R.id.rg_pay_way);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        logId = intent.getStringExtra("LOG_ID");
        ((TextView) findViewById(R.id.tv_pay_money)).setText("¥" + intent.getStringExtra("MONEY"));
        payments = (ArrayList<Payment>) intent.getSerializableExtra("PAY_WAY");
        // A null PAY_WAY adds no buttons, and the empty text below is then shown.
        for (int i = 0; payments != null && i < payments.size(); i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1, so checked - 1 is the index into payments; for example, the third
            // button has id 3 and selects payments.get(2).
            rb.setId(i + 1);
            rb.setText(payments.get(i).pay_name);
            rb.setTextSize(16);
            rgPayWay.addView(rb);
        }
        if (payments == null || payments.isEmpty()) {
            ((TextView) findViewById(R.id.tv_pay_empty)).setText("暂不支持在线支付");
        }
    }

    @Override
    public void onClick(View v) {
        int checked = rgPayWay.getCheckedRadioButtonId();
        // RadioGroup reports -1 when nothing is checked, and no id here is 0 or less, so this test
        // means no selection.
        if (checked <= 0) {
            ToastWrapper.showCenter("请选择支付方式");
            return;
        }
        // The login check comes after the selection check, so a missing choice is reported first.
        if (!isLogin()) {
            return;
        }
        CatkingClient.getsInstance().getCatkingApi()
                .orderPay(userKey, logId, payments.get(checked - 1).pay_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<PayOrder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The HUD is shown on subscription and dismissed in onNext or onError.
                        loadingHud();
                    }

                    @Override
                    public void onNext(Response<PayOrder> response) {
                        hudDismiss();
                        if (response.getStatus() != 200) {
                            errorMsg(response);
                            return;
                        }
                        PayOrder payOrder = response.getData();
                        if (WX_PAY.equals(payOrder.getPayCode())) {
                            PayOrderInfo info = payOrder.getPayInfo();
                            // The shared static type on TeaWXPayment is set to 0 just before every
                            // WeChat call from this screen.
                            TeaWXPayment.type = 0;
                            TeaWXPayment.getInstance(OrderPayActivity.this).toWxPay(info.getAppId(),
                                    info.getPartnerid(), info.getPrepayId(), info.getPackageValue(), info.getNoncestr(),
                                    info.getTimestamp(), info.getSign());
                        } else if (ALI_PAY.equals(payOrder.getPayCode())) {
                            TeaAliPayment.getInstance(OrderPayActivity.this, aliHandler).toAliPay(payOrder.getPayInfo().getOrderStr());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hudDismiss();
                        LogUtils.error(Tag + e.getMessage());
                        showErrorMessage("请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** After a paid order: a group-buy shows its team, an order just placed shows the order list. */
    private void paid() {
        Intent intent = getIntent();
        // A missing TEAM_ID reads as 0, as when JieSuanPinActivity opens a new group.
        int teamId = intent.getIntExtra("TEAM_ID", 0);
        // Only a group-buy with a real team opens the team page; after a normal checkout from
        // ConfirmOrderActivity the order list opens; in every case the screen closes.
        if (intent.getBooleanExtra("IS_PINDAN", false) && teamId > 0) {
            Intent team = new Intent(context, PintuanDetailActivity.class);
            team.putExtra(PintuanDetailActivity.TEAM_ID, String.valueOf(teamId));
            startActivity(team);
        } else if (ConfirmOrderActivity.Tag.equals(intent.getAction())) {
            startActivity(new Intent(context, OrderListActivity.class));
        }
        finish();
    }

    /** Alipay answers (what == 1, obj a Map) on the main thread. */
    private static class AliHandler extends Handler {
        private final WeakReference<OrderPayActivity> mActivity;

        AliHandler(OrderPayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPayActivity activity = mActivity.get();
            // Messages come in after the activity is gone, and messages with another what value,
            // are dropped.
            if (activity == null || msg.what != TeaAliPayment.SDK_PAY_FLAG) {
                return;
            }
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // An empty result is treated as a cancel and is checked before the status code.
            if (TextUtils.isEmpty(payResult.getResult())) {
                ToastWrapper.showCenter("支付取消");
            } else if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ToastWrapper.showCenter("支付成功");
                // Only the 9000 branch calls paid(); every other outcome only shows a toast and
                // leaves this screen open for another try.
                activity.paid();
            } else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
                ToastWrapper.showCenter("支付结果确认中");
            } else {
                ToastWrapper.showCenter("支付失败");
            }
        }
    }
}
