package com.selbenia.shop.http.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One shop of an order confirmation: its goods, delivery, fee and coupons. bonusSelect is the
 * coupon the user picked.
 */
public class Shop implements Serializable {
    public String supplier_id;
    public String shop_name;
    public ArrayList<GoodsConfir> goods_list;
    public OrderConfirm.Shipping shipping;
    public double shipping_fee;
    public String shipping_tpl_arr;
    public String shipping_freight_arr;
    public String shipping_area_arr;
    public List<Bonus> bonus;
    public Bonus bonusSelect;
}
