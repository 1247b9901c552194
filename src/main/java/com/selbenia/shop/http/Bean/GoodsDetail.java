package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Goods item of the old screens: Goods/goodsinfo for the detail, and the rows of the goods lists.
 * Type and collect are set by the client (list columns, collected or not).
 */
public class GoodsDetail {
    public String goods_id;
    public String goods_name;
    public String type;
    public String supplier_id;
    public List<String> album;
    public int is_attention;
    public String sales;
    public List<Tag> goods_tag;
    public List<GoodsAttribute> attribute;
    public String price_low;
    public double agency_price;
    public String shop_price;
    public String market_price;
    public String exchange_integral;
    public int goods_number;
    public int is_vip;
    public long goods_is_buy;
    public long goods_promote;
    public String not_time;
    public Supplier supplier_info;
    public int Type;
    public int collect;

    /**
     * A label shown after the goods name.
     */
    public static class Tag {
        public String tag_name;
    }
}
