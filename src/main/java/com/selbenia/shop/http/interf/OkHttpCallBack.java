package com.selbenia.shop.http.interf;

import com.selbenia.shop.http.exception.ApiException;

import okhttp3.Request;

/** Answer of a ShopHttpClient call, delivered on the main thread. */
public interface OkHttpCallBack {
    void onFailure(Request request, ApiException e);

    void onResponse(String response);
}
