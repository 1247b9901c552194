package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of shopInfo: the user's shop margin, and whether it is low (balance_hint 1).
 */
public class Shop {
    @SerializedName("supplier_bond")
    private String margin;
    @SerializedName("balance_hint")
    private int balanceHint;

    public String getMargin() {
        return margin;
    }

    public int getBalanceHint() {
        return balanceHint;
    }
}
