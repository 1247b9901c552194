package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * Delivery address of an order confirmation (OrderConfirm.address) and of the address book.
 */
public class Address implements Serializable {
    public String address_id;
    public String consignee;
    public String mobile;
    public String address_detail;
    public String province_id;
    public String city_id;
    public String district_id;
    public String province;
    public String city;
    public String district;
    public String address;
    public int is_default;
}
