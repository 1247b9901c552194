package com.selbenia.shop.http.Bean;

/**
 * Reply of order/order_info, order/cancel_order and order/received.
 */
public class OrderDetail {
    public Order order_detail;
}
