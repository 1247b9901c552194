/*
 * One brand in BusinessBrand's brand_region list, holding its id and logo URL.
 */
package com.selbenia.shop.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;

public class Brand {
    @SerializedName("brand_id")
    private String brandId;
    @SerializedName("brand_logo")
    private String brandImg;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandImg() {
        return brandImg;
    }
}
