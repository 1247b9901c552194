package com.selbenia.shop.http.Bean;

/**
 * Invoice choice handed back from the invoice screen: wanted or not, kind, title and content.
 */
public class FaPiao {
    public boolean have;
    public int leixing;
    public String name_fapiao;
    public String contents_select;
}
