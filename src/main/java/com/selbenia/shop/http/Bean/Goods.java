package com.selbenia.shop.http.Bean;

/**
 * Top-level goods category. selected is set by the client.
 */
public class Goods {
    public String cat_id;
    public String cat_name;
    public boolean selected;
}
