package com.selbenia.shop.http.Bean;

/**
 * One value of a GoodsAttribute, with its extra price.
 */
public class GoodsParam {
    public String attr_value_id;
    public String attr_value_name;
    public String attr_value_price;
}
