package com.selbenia.shop.http.Bean;

/**
 * An order of a team member: number, time (epoch seconds), first goods, amount and state.
 */
public class TeamOrder {
    public String order_sn;
    public long add_time;
    public String goods_name;
    public String goods_amount;
    public String state;
}
