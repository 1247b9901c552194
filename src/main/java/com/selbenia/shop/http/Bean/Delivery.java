package com.selbenia.shop.http.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One parcel of an order: carrier, tracking number and its tracking entries. state is the order
 * state set by the client.
 */
public class Delivery implements Serializable {
    public String invoice_no;
    public String shipping_name;
    public List<Content> invoice_content = new ArrayList<>();
    public String state;

    /**
     * One tracking entry: when and what happened.
     */
    public static class Content implements Serializable {
        public String time;
        public String context;
    }
}
