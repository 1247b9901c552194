package com.selbenia.shop.http.Bean;

/**
 * A region (province, city or district) to pick for an address.
 */
public class SelectAddress {
    public String region_id;
    public String region_name;
}
