package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * Totals of an order confirmation.
 */
public class OrderMoney implements Serializable {
    public double total_goods_price;
    public int total_num;
}
