/*
 * One Gson-filled holder for both pay SDKs: the first seven fields match the seven parameters of
 * TeaWXPayment.toWxPay, while orderStr is the single string that TeaAliPayment.toAliPay takes. Any
 * key missing from the reply leaves its field null.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * What the pay SDK needs: the WeChat request fields, or the Alipay order string.
 */
public class PayOrderInfo {
    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayId;
    /**
     * package is a Java keyword, so the JSON key is mapped to packageValue, the name PayReq also
     * uses.
     */
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sign")
    private String sign;
    @SerializedName("order_str")
    private String orderStr;

    public String getAppId() {
        return appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderStr() {
        return orderStr;
    }
}
