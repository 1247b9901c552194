package com.selbenia.shop.http.Bean;

/**
 * A rebate source: the order it came from, the rebate and what is already paid out.
 */
public class RedLaiYuan {
    public long add_time;
    public String order_sn;
    public String user_dividend_amount;
    public String user_already_dividend;
}
