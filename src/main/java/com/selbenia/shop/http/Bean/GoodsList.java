package com.selbenia.shop.http.Bean;

/**
 * Sub-category shown on the right of the category screen.
 */
public class GoodsList {
    public String cat_id;
    public String cat_name;
    public String cat_img;
}
