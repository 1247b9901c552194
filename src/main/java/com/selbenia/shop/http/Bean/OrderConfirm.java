package com.selbenia.shop.http.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order confirmation (buy now, cart checkout, group-buy): shops with their goods, address,
 * payment methods, invoice, stored-value card, balance and totals. Passed whole in an Intent.
 */
public class OrderConfirm implements Serializable {
    public String team_id;
    public List<Shop> cart_list;
    public GroupInfo group_info;
    public Shipping shipping;
    public Address address;
    public ArrayList<Payment> payment;
    public Invoice invoice;
    public OrderValuecard valuecard;
    public OrderSurplus surplus;
    public OrderMoney money;
    public List<ErrorMsg> error;

    /**
     * The group-buy goods being bought.
     */
    public static class GroupInfo implements Serializable {
        public String group_id;
        public String attrvalue_id;
        public String supplier_id;
        public String supplier_name;
        public String group_name;
        public String group_price;
        public String goods_thumb_url;
        public String default_num;
        public String goods_attr;
    }

    /**
     * Delivery method of a shop and its fee.
     */
    public static class Shipping implements Serializable {
        public String shipping_id;
        public double shipping_fee;
    }

    /**
     * Invoice offer: tax rate in percent and the contents one may choose.
     */
    public static class Invoice implements Serializable {
        public String rate;
        public List<String> content;
    }

    /**
     * A problem the server found with the order (e.g. out of stock).
     */
    public static class ErrorMsg implements Serializable {
        public String error_msg;
    }
}
