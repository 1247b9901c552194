package com.selbenia.shop.http.Bean;

import java.util.ArrayList;

/**
 * Reply of payment/get_enable_payment for the old screens.
 */
public class PayList {
    public ArrayList<Payment> payment_list;
}
