/*
 * One shop entry from BusinessBrand's shop list, keyed by supplier_id. Every field, counts
 * included, is kept as the string the JSON gives, so goods_number and sale_num must be parsed
 * before any arithmetic.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class Business {
    @SerializedName("supplier_id")
    private String id;
    @SerializedName("supplier_name")
    private String name;
    @SerializedName("supplier_logo")
    private String logoUrl;
    @SerializedName("supplier_address")
    private String address;
    @SerializedName("goods_number")
    private String goodsNum;
    @SerializedName("sale_num")
    private String saleNum;//销量

    public String getSaleNum() {
        return saleNum;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getGoodsNum() {
        return goodsNum;
    }
}
