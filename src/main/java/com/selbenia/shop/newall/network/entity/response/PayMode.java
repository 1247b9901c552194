package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of payList: the payment methods on offer.
 */
public class PayMode {
    @SerializedName("payment_list")
    private List<Payment> paymentList;

    public List<Payment> getPaymentList() {
        return paymentList;
    }
}
