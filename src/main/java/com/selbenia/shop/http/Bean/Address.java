package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * Delivery address of an order confirmation (OrderConfirm.address).
 */
public class Address implements Serializable {
    public String address_id;
    public String consignee;
    public String mobile;
    public String address_detail;
}
