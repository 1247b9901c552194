package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * Group-buy goods item: a row of the group-buy list and the goods of a team to join. collect is
 * set by the client.
 */
public class GoodsDetailPinTuan {
    public String goods_id;
    public String group_id;
    public String group_name;
    public double group_price;
    public int group_num;
    public String shop_price;
    public String supplier_id;
    public String supplier_name;
    public String goods_thumb;
    public String goods_thumb_url;
    public int team_num;
    public List<String> pintuan_team_headimg;
    public int collect;
}
