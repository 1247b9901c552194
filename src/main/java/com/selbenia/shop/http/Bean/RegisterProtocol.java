package com.selbenia.shop.http.Bean;

/**
 * Reply of user/setting_article: the terms as HTML.
 */
public class RegisterProtocol {
    public String content;
}
