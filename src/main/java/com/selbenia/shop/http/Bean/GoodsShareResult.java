package com.selbenia.shop.http.Bean;

/**
 * Reply of goods/share_goods for the old goods screen, read with Gson.
 */
public class GoodsShareResult {
    public String goods_name;
    public String goods_brief;
    public String goods_thumb;
    public String goods_url;
}
