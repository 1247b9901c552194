package com.selbenia.shop.http.Bean;

/**
 * Reply of chat/get_chat_url: the customer-service page.
 */
public class KeFu {
    public String chat_url;
}
