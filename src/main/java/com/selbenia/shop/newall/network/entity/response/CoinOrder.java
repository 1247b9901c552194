/*
 * Answer of createCoinPayOrder, holding only the log id that orderPay takes.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class CoinOrder {
    @SerializedName("log_id")
    private String logId;

    public String getLogId() {
        return logId;
    }
}
