package com.selbenia.shop.payment.wxpay;

import android.content.Context;

import com.selbenia.shop.constant.ConstantValues;
import com.selbenia.shop.newall.base.wrappers.ToastWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a pay request to WeChat through the WeChat open SDK and tells the user when WeChat does not take it.
 * type tells the answer's receiver which screen paid (1: recharge).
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

    public void toWxPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
                        String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        if (!api.sendReq(req)) {
            ToastWrapper.showCenter("未能调起微信支付");
        }
    }
}
