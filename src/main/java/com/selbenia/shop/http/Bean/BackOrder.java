package com.selbenia.shop.http.Bean;

import java.util.List;

/**
 * A refund / after-sale request of an order (back/back_list, back/back_info). back_order_detail answers
 * with only order_id, back_money (the most that can be refunded) and reasons.
 */
public class BackOrder {
    public String back_id;
    public String order_id;
    public String order_sn;
    public String back_type;
    public String back_type_name;
    public String back_reason;
    public String back_money;
    public String back_desc;
    public List<String> imgs;
    public int status;
    public String status_name;
    public boolean if_cancel;
    public long add_time;
    public String goods_name;
    public String goods_thumb;
    public List<String> reasons;
}
