package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * The user's stored-value card in an order confirmation; is_surplus_open is 1 once a payment
 * password is set.
 */
public class OrderValuecard implements Serializable {
    public double valuecard_money;
    public int is_surplus_open;
    public String mobile_phone;
}
