package com.selbenia.shop.http.Bean;

/**
 * An article (fastjson): its title and HTML content.
 */
public class ArticleDetail {
    public String title;
    public String content;
}
