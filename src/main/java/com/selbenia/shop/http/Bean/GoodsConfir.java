package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * One goods line of a shop in an order confirmation.
 */
public class GoodsConfir implements Serializable {
    public String rec_id;
    public String goods_id;
    public String attrvalue_id;
    public String goods_name;
    public String goods_price;
    public String goods_thumb;
    public String goods_number;
    public String goods_attr;
}
