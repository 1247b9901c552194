/*
 * Holds one past search term, set by the constructor and read through getContent.
 */
package com.selbenia.shop.ui.bean;

/**
 * A past search term.
 */
public class SearchData {
    private String content;

    public SearchData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
