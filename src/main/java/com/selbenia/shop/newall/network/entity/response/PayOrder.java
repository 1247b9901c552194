package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of orderPay: the pay code ("wxapp", "alipay_new") and what that SDK needs.
 */
public class PayOrder {
    @SerializedName("pay_code")
    private String payCode;
    @SerializedName("pay_info")
    private PayOrderInfo payInfo;

    public String getPayCode() {
        return payCode;
    }

    public PayOrderInfo getPayInfo() {
        return payInfo;
    }
}
