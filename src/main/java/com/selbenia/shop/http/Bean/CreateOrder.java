package com.selbenia.shop.http.Bean;

/**
 * Reply of Buy/create_purchase_order: whether payment is still due, and what for.
 */
public class CreateOrder {
    public boolean if_pay;
    public String log_id;
    public String order_amount;
}
