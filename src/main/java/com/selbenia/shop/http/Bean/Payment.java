package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * A payment method offered for an order.
 */
public class Payment implements Serializable {
    public String pay_id;
    public String pay_code;
    public String pay_name;
}
