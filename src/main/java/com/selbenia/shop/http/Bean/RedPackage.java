package com.selbenia.shop.http.Bean;

/**
 * A coupon of the user: shop, value, threshold, valid dates (epoch seconds), count and use state.
 */
public class RedPackage {
    public String supplier_name;
    public long use_start_date;
    public long use_end_date;
    public String type_money;
    public String min_goods_amount;
    public String bonus_num;
    public String is_use;
}
