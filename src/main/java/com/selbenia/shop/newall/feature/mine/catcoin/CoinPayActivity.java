/*
 * Runs the coin top-up screen: it shows the balance passed to start(), loads the payment methods
 * into a radio list, and keeps the typed amount to at most two decimals. Submitting creates a coin
 * order, then requests payment for that order's logId, then hands the returned pay info to the
 * WeChat or Alipay wrapper. Three fields are written by UI callbacks and read by the request
 * chain: strImportMoney from the text listener, and payId and payCode from the list's check
 * callback. Alipay results come back through AliHandler, which shows a toast and closes the screen
 * on success.
 */
package com.selbenia.shop.newall.feature.mine.catcoin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.selbenia.shop.R;
import com.selbenia.shop.base.BaseActivity;
import com.selbenia.shop.newall.base.utils.LogUtils;
import com.selbenia.shop.newall.base.wrappers.ProgressWrapper;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.selbenia.shop.newall.base.wrappers.ToolbarWrapper;
import com.selbenia.shop.newall.network.CatkingClient;
import com.selbenia.shop.newall.network.entity.Response;
import com.selbenia.shop.newall.network.entity.response.CoinOrder;
import com.selbenia.shop.newall.network.entity.response.PayMode;
import com.selbenia.shop.newall.network.entity.response.PayOrder;
import com.selbenia.shop.newall.network.entity.response.PayOrderInfo;
import com.selbenia.shop.newall.network.entity.response.Payment;
import com.selbenia.shop.payment.alipay.PayResult;
import com.selbenia.shop.payment.alipay.TeaAliPayment;
import com.selbenia.shop.payment.wxpay.TeaWXPayment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 我的钱包-猫币-充值
 */
public class CoinPayActivity extends BaseActivity {

    /**
     * Intent extra key: start() writes the balance under it and initView reads it back.
     */
    private static final String BALANCE = "BALANCE";

    @BindView(R.id.et_money_import)
    EditText mEtMoney;
    @BindView(R.id.lv_pay_way)
    ListView mLvPay;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;

    /**
     * WX_PAY and ALI_PAY are compared with the pay code in the orderPay response to choose a
     * payment wrapper; any other code does nothing.
     */
    private final String TAG = "CoinPayActivity";
    private final String WX_PAY = "wxapp";
    private final String ALI_PAY = "alipay_new";
    private ProgressWrapper progress;
    private PayModeAdapter payModeAdapter;
    private String strBalance;//猫币余额
    private String strImportMoney;//输入的充值猫币
    /**
     * Both are set together when a list item is checked; payId goes to createCoinPayOrder and
     * payCode goes to orderPay.
     */
    private String payId, payCode;//支付id，支付方式
    /**
     * Filled by getPayList and changed in place by itemCheck; the adapter is reset with this same
     * list object.
     */
    private ArrayList<Payment> paymentList = new ArrayList<>();
    /**
     * Passed to the Alipay wrapper so that payment results arrive in AliHandler.handleMessage on
     * this activity.
     */
    private AliHandler aliHandler = new AliHandler(this);

    /**
     * The balance is shown as-is after the label in initData; it is not parsed or formatted.
     */
    public static void start(Context context, String balance) {
        Intent intent = new Intent(context, CoinPayActivity.class);
        intent.putExtra(BALANCE, balance);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        strBalance = getIntent().getStringExtra(BALANCE);

        new ToolbarWrapper(this).setUserDefinedShowBack(true).setCustomTitle(R.string.title_pay_coin);

        progress = new ProgressWrapper();
    }

    @Override
    protected void initData() {
        // When the extra is missing, strBalance is null and %s prints the text "null".
        mTvBalance.setText(String.format("余额：%s", strBalance));

        // itemCheck is a field initializer, so it is already set when the adapter is built here.
        payModeAdapter = new PayModeAdapter(itemCheck);
        mLvPay.setAdapter(payModeAdapter);
        // The request is asynchronous, so the list stays empty and payId unset until the response
        // arrives.
        getPayList();
    }

    /**
     * The listener and the setText calls below are linked: each setText fires this method again
     * with the corrected text, and that nested call stores strImportMoney.
     */
    @OnTextChanged(R.id.et_money_import)
    void onTextChanged(CharSequence s) {
        //只能保留小数点后两位
        if (s.toString().contains(".")) {
            // This is the number of digits after the point, e.g. "12.345": 6 - 1 - 2 = 3, which is
            // over 2, so the text is cut to "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mEtMoney.setText(s);
                mEtMoney.setSelection(s.length());
            }
        }

        //第一个字符为点，前面补0
        if (s.toString().trim().equals(".")) {
            // "." becomes "0.", and selection 2 puts the cursor after the point.
            s = "0" + s;
            mEtMoney.setText(s);
            mEtMoney.setSelection(2);
        }

        //第一个字符为0，其他的字符不是点，强制为0
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            // "0." and "0.5" are kept, but "07" collapses to "0"; the early return skips the
            // store, and the nested call from setText records "0".
            if (!s.toString().substring(1, 2).equals(".")) {
                mEtMoney.setText(s.subSequence(0, 1));
                mEtMoney.setSelection(1);
                return;
            }
        }

        // Reads the field rather than s, so the stored value is the text as it stands after any
        // correction above.
        strImportMoney = mEtMoney.getText().toString();
    }

    @OnClick(R.id.btn_submit_order)
    public void onClick() {
        // Only emptiness is checked, so an amount such as "0" or "0." is sent as typed.
        if (TextUtils.isEmpty(strImportMoney)) {
            ToastWrapper.show("请输入充值金额");
            return;
        }
        if (TextUtils.isEmpty(payId)) {
            ToastWrapper.show("请选择支付方式");
            return;
        }
        createCoinOrder();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_coin_pay;
    }

    /**
     * Clears every check flag, marks the clicked row, and redraws the list, so exactly one method
     * shows as selected; it then caches that row's ids for the order.
     */
    private PayModeAdapter.OnItemCheck itemCheck = new PayModeAdapter.OnItemCheck() {
        @Override
        public void check(int position) {
            for (Payment payment : paymentList) {
                payment.setCheck(false);
            }
            paymentList.get(position).setCheck(true);
            payModeAdapter.reset(paymentList);

            payId = paymentList.get(position).getPayId();
            payCode = paymentList.get(position).getPayCode();
        }
    };

    //获取支付方式
    private void getPayList() {
        CatkingClient.getsInstance().getCatkingApi().payList()
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<PayMode>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<PayMode> response) {
                        // A 200 status appends the returned methods to paymentList; other statuses
                        // go to errorMsg, and transport errors are only logged.
                        if (response.getStatus() == 200) {
                            paymentList.addAll(response.getData().getPaymentList());
                            payModeAdapter.reset(paymentList);
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //生成充值订单
    private void createCoinOrder() {
        // Does nothing when not logged in; userKey comes from BaseActivity.
        if (!isLogin())
            return;

        CatkingClient.getsInstance().getCatkingApi()
                .createCoinPayOrder(userKey, strImportMoney, payId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<CoinOrder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<CoinOrder> response) {
                        if (response.getStatus() == 200) {
                            // payCode is set with payId, which onClick already requires, so this
                            // normally goes through to payment.
                            if (!TextUtils.isEmpty(payCode)) {
                                // The logId of the created coin order identifies the order that
                                // orderPay settles.
                                orderPay(response.getData().getLogId());
                            }
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //充值订单支付
    private void orderPay(String logId) {
        if (!isLogin())
            return;

        CatkingClient.getsInstance().getCatkingApi()
                .orderPay(userKey, logId, payCode)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<PayOrder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only this request shows the progress dialog; it is dismissed in onError
                        // or onComplete.
                        progress.showProgress(CoinPayActivity.this);
                    }

                    @Override
                    public void onNext(Response<PayOrder> response) {
                        if (response.getStatus() == 200) {
                            PayOrder payOrder = response.getData();
                            // Branches on the pay code sent back by the server, not on the locally
                            // cached payCode.
                            switch (payOrder.getPayCode()) {
                                case WX_PAY:
                                    PayOrderInfo info = payOrder.getPayInfo();
                                    TeaWXPayment wxPayment = TeaWXPayment.getInstance(CoinPayActivity.this);
                                    TeaWXPayment.type = 1;
                                    // Passes the seven signed fields from the server's pay info to
                                    // the WeChat wrapper in this order.
                                    wxPayment.toWxPay(info.getAppId(),
                                            info.getPartnerid(),
                                            info.getPrepayId(),
                                            info.getPackageValue(),
                                            info.getNoncestr(),
                                            info.getTimestamp(),
                                            info.getSign());
                                    break;
                                case ALI_PAY:
                                    // The wrapper receives aliHandler, so the outcome returns to
                                    // this screen as a message rather than as a return value.
                                    TeaAliPayment.getInstance(CoinPayActivity.this, aliHandler)
                                            .toAliPay(payOrder.getPayInfo().getOrderStr());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            errorMsg(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error(TAG + e.getMessage());
                        progress.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        progress.dismissProgress();
                    }
                });
    }

    /**
     * Static, with only a weak reference, so queued messages do not keep a closed activity alive;
     * when the activity is gone, the toasts still show and only finishing is skipped.
     */
    private static class AliHandler extends Handler {
        private WeakReference<CoinPayActivity> mActivity;

        AliHandler(CoinPayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoinPayActivity activity = mActivity.get();
            final int msgPay = 1;
            // Only messages with what == 1 are handled; all others are ignored.
            if (msgPay == msg.what) {
                // msg.obj is cast to a string map without a check.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                // An empty result is treated as a cancellation before the status is read.
                if (TextUtils.isEmpty(payResult.getResult())) {
                    ToastWrapper.showCenter("支付取消");
                    return;
                }
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功

                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastWrapper.showCenter("支付成功");
                    if (activity != null) {
                        activity.finishActivity();
                    }
                } else {
                    // Status 8000 gets its own toast and leaves the screen open; any status other
                    // than 9000 or 8000 shows the failure toast.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastWrapper.showCenter("支付结果确认中");
                    } else {
                        ToastWrapper.showCenter("支付失败");
                    }
                }
            }
        }
    }
}
