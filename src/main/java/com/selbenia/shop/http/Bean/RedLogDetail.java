package com.selbenia.shop.http.Bean;

/**
 * A rebate payout record.
 */
public class RedLogDetail {
    public long add_time;
    public String order_sn;
    public String dividend_amount;
}
