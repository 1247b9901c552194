/*
 * Keeps one Retrofit-built CatkingApi for the URL that ShopHosts.rewrite returns for the default
 * base. getsInstance runs under the class lock, recomputes that URL on every call, and builds a
 * new client when none exists or the cached one was made for another URL.
 */
package com.selbenia.shop.newall.network;

import com.selbenia.shop.http.ShopHosts;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The new screens' Retrofit client over CatkingApi (RxJava2 calls, Gson bodies). */
public class CatkingClient {
    private static final String BASE_URL = "https://shop.example/";
    private static CatkingClient sInstance;
    private final String mBaseUrl;
    private final CatkingApi mCatkingApi;

    private CatkingClient(String baseUrl) {
        mBaseUrl = baseUrl;
        mCatkingApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CatkingApi.class);
    }

    /** Built again when the shop.base_url setting has changed since the last call. */
    public static synchronized CatkingClient getsInstance() {
        String baseUrl = ShopHosts.rewrite(BASE_URL);
        // Only the singleton is replaced; a CatkingApi obtained earlier still targets its old URL,
        // so holders must call getsInstance again to follow a change.
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new CatkingClient(baseUrl);
        }
        return sInstance;
    }

    public CatkingApi getCatkingApi() {
        return mCatkingApi;
    }
}
