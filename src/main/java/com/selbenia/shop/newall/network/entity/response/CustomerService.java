/*
 * Answer of getCustomerUrl, holding the chat_url string.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class CustomerService {
    @SerializedName("chat_url")
    private String serviceUrl;

    public String getServiceUrl() {
        return serviceUrl;
    }
}
