package com.selbenia.shop.http.Bean;

/** first/server_time answer: the server's clock in seconds. */
public class SystemTime {
    public long server_time;
}
