package com.selbenia.shop.http.Bean;

/**
 * Reply of user_team/Operation_rebate: the run profit, what is paid out and what is still due.
 */
public class OperationEarnings {
    public String total_dividend;
    public String already_dividend;
    public String wait_dividend;
}
