package com.selbenia.shop.http.Bean;

/**
 * One goods line of an order. is_exchange is copied from the order by the client.
 */
public class GoodsJifen {
    public String goods_id;
    public boolean is_exchange;
}
