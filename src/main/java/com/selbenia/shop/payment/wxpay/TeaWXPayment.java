package com.selbenia.shop.payment.wxpay;

import android.content.Context;

import com.selbenia.shop.constant.ConstantValues;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a pay request to WeChat through the WeChat open SDK. type tells the answer's receiver which screen
 * paid (1: recharge).
 */
public class TeaWXPayment {
    public static int type = 0;
    private final IWXAPI api;

    private TeaWXPayment(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), ConstantValues.WX_APP_ID);
        api.registerApp(ConstantValues.WX_APP_ID);
    }

    public static TeaWXPayment getInstance(Context context) {
        return new TeaWXPayment(context);
    }

    /** @return false when WeChat did not take the request (e.g. not installed). */
    public boolean toWxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                           String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        return api.sendReq(req);
    }
}
