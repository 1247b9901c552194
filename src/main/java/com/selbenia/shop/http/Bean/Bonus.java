package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * Coupon a shop offers in an order confirmation. isCheck is set on the client only.
 */
public class Bonus implements Serializable {
    public String bonus_id;
    public String type_money;
    public String type_name;
    public boolean isCheck;
}
