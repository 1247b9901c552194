/*
 * Every scalar except hasMore is kept as a string, the shop id included, unlike ShopInfo's int
 * shopId. The balance from user_money lands in virtualCoin.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of shopMargin: pay-password state, phone, shop, balance and a page of margin records.
 */
public class ShopMargin {
    @SerializedName("is_open_pay")
    private String isOpenPay;
    @SerializedName("user_phone")
    private String userPhone;
    @SerializedName("supplier_id")
    private String shopId;
    @SerializedName("user_money")
    private String virtualCoin;
    @SerializedName("bond_list")
    private List<MarginRecord> marginRecords;
    /**
     * Paging flag for the margin records; it is false when the key is missing.
     */
    @SerializedName("has_more")
    private boolean hasMore;

    public String getIsOpenPay() {
        return isOpenPay;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getShopId() {
        return shopId;
    }

    public String getVirtualCoin() {
        return virtualCoin;
    }

    public List<MarginRecord> getMarginRecords() {
        return marginRecords;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
