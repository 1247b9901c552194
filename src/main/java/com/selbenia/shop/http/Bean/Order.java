/*
 * Data holder with public fields and no logic. Its field names match the reply's keys, which a
 * JSON reader maps by name, so renaming a field leaves it unfilled. Amounts of the order detail
 * are doubles, while the group-buy prices stay as text.
 */
package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * One order: the order detail of order/order_info (amounts, times, state flags, goods) and a row
 * of the group-buy order list (team fields). Times are epoch seconds.
 */
public class Order {
    public String order_id;
    public String order_sn;
    public String order_state_name;
    public String log_id;
    public String supplier_id;
    public String supplier_name;
    public String rec_name;
    public String rec_mobile;
    public String rec_address;
    public String delivery_info;
    public long receive_time_left;
    public double goods_amount;
    public double bonus;
    public double valuecard;
    public double surplus;
    public double shipping_fee;
    public double tax;
    public double real_fee;
    public double order_amount;
    public int intergral;
    public boolean is_exchange;
    public String invoice_no;
    public String shipping_name;
    public String type;
    public long add_time;
    public long pay_time;
    public long shipping_time;
    public boolean if_deliver;
    public boolean if_pay;
    public boolean if_cancel;
    public boolean if_receive;
    public boolean if_return_money;
    public boolean if_comment;
    public List<GoodsJifen> goods_list;
    public String team_id;
    public String group_id;
    public boolean if_pintuan;
    public String group_name;
    public String goods_attr;
    public String goods_thumb_url;
    /**
     * pintuan_price and group_price stay as the strings sent, unlike the double amounts above, so
     * callers must parse them before doing arithmetic.
     */
    public String pintuan_price;
    public String group_price;
    public int default_num;
    public String team_status;
    public int differ_num;
}
