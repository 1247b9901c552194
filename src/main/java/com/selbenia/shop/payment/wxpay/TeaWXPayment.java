package com.selbenia.shop.payment.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.selbenia.shop.constant.ConstantValues;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a pay request to WeChat through its open SDK. When WeChat cannot take the request, the
 * user is told the payment failed; nothing here marks an order paid.
 */
public class TeaWXPayment {
    /** What the pending payment is for, set by the caller (1: coin recharge). */
    public static int type;

    private final Context context;
    private final IWXAPI api;

    private TeaWXPayment(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, ConstantValues.WX_APP_ID);
        api.registerApp(ConstantValues.WX_APP_ID);
    }

    public static TeaWXPayment getInstance(Context context) {
        return new TeaWXPayment(context);
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String packageValue,
                        String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
