package com.selbenia.shop.http.Bean;

/**
 * One goods line of an order. is_exchange is copied from the order by the client.
 */
public class GoodsJifen {
    public String goods_id;
    public boolean is_exchange;
    public String goods_name;
    public String goods_thumb;
    public String goods_price;
    public int goods_number;
    public String goods_attr;
}
