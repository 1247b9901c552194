package com.selbenia.shop.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order string through the Alipay SDK off the main thread and hands the result map to the
 * caller's handler as a message with what == 1.
 */
public class TeaAliPayment {
    public static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private final Handler handler;

    private TeaAliPayment(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static TeaAliPayment getInstance(Activity activity, Handler handler) {
        return new TeaAliPayment(activity, handler);
    }

    public void toAliPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
