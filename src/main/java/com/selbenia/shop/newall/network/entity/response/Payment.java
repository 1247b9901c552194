/*
 * Gson fills the three annotated fields. check has no annotation, so unless the reply has a key
 * named check it starts false and changes only through setCheck.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method of payList. check marks the one the user picked.
 */
public class Payment {
    @SerializedName("pay_id")
    private String payId;
    @SerializedName("pay_code")
    private String payCode;
    @SerializedName("pay_name")
    private String payName;
    private boolean check;

    public String getPayId() {
        return payId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayName() {
        return payName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
