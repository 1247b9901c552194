/*
 * Gson fills each field from the key in its annotation. Sale and goods counts are kept as strings,
 * the star rating as a double and the id as an int. When supplier_id is missing the id defaults to
 * 0, which reads the same as the mall itself.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * The shop of a goods item (supplier_info); shop id 0 is the mall itself.
 */
public class ShopInfo {
    @SerializedName("supplier_id")
    private int shopId;
    @SerializedName("supplier_logo")
    private String shopLogo;
    @SerializedName("supplier_name")
    private String shopName;
    /**
     * A possibly fractional rating read from the star key, for example 4.5.
     */
    @SerializedName("star")
    private double shopStartNum;
    @SerializedName("sale_num")
    private String shopSaleNum;
    @SerializedName("goods_number")
    private String shopProductNum;
    @SerializedName("supplier_address")
    private String shopAddress;
    @SerializedName("short_address")
    private String shopShortAddress;

    public int getShopId() {
        return shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public double getShopStartNum() {
        return shopStartNum;
    }

    public String getShopSaleNum() {
        return shopSaleNum;
    }

    public String getShopProductNum() {
        return shopProductNum;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopShortAddress() {
        return shopShortAddress;
    }
}
