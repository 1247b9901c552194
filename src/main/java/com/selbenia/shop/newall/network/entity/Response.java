/*
 * Generic envelope that Gson fills for every CatkingApi call: a status code, a message, a
 * more-pages flag and a data payload of type T.
 */
package com.selbenia.shop.newall.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response<T> implements Serializable {


    @SerializedName("code")
    private int mStatus;//状态码
    @SerializedName("data")
    private T mData;
    /**
     * Stays false when the JSON has no hasmore key.
     */
    @SerializedName("hasmore")
    private boolean hasMore = false;
    @SerializedName("msg")
    private String mMessage;

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public T getData() {
        return mData;
    }
}
