package com.selbenia.shop.http.Bean;

/**
 * A shop: in the old goods detail (shop_*) and in the shop list (supplier_*). star is its rating.
 */
public class Supplier {
    public String supplier_id;
    public String supplier_name;
    public String supplier_logo;
    public String supplier_address;
    public String distance;
    public String shop_name;
    public String shop_logo;
    public double star;
    public String sale_num;
    public String product_num;
    public String goods_number;
}
