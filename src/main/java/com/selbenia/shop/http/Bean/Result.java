package com.selbenia.shop.http.Bean;

/** The shop API's answer envelope (fastjson): code 200 is success, msg says why not. */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
    public boolean hasmore;
}
